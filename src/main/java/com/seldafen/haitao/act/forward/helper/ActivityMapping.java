/*
 * Maps string ids to ActivityStruct entries, each built from an activity class, so callers can
 * look up which screen handles a given id. One lazily created instance fills the map once in its
 * private constructor. getActivityStructById is the only read path, and it returns null for ids
 * that have no entry. Several ids share one activity class, but each id gets its own
 * ActivityStruct object.
 */
package com.seldafen.haitao.act.forward.helper;

import com.seldafen.haitao.act.forward.Second80001Activity;
import com.seldafen.haitao.act.forward.Second99809Activity;
import com.seldafen.haitao.act.forward.Second99957Activity;
import com.seldafen.haitao.act.forward.Second99960Activity;
import com.seldafen.haitao.act.forward.Second99961Activity;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.forward.Second99965Activity;
import com.seldafen.haitao.act.forward.Second99968Activity;
import com.seldafen.haitao.act.forward.Second99974Activity;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.forward.Second99980Activity;
import com.seldafen.haitao.act.forward.Second99982Activity;
import com.seldafen.haitao.act.forward.Second99985Activity;
import com.seldafen.haitao.act.forward.Second99986Activity;
import com.seldafen.haitao.act.forward.Second99997Activity;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.order.Second99959Activity;
import com.seldafen.haitao.act.usercenter.login.RegisterActivity;

import java.util.HashMap;

public class ActivityMapping {
    /**
     * Created on the first getInstance call.
     */
    private static ActivityMapping activityMapping;
    /**
     * Keyed by the id as text, so a lookup must pass the exact string, such as "99998", not a
     * number.
     */
    private HashMap<String, ActivityStruct> activityMap = new HashMap<>();

    public static ActivityMapping getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the lock
        // stops two threads that both saw null from each building an instance.
        if (activityMapping == null) {
            synchronized (ActivityMapping.class) {
                if (activityMapping == null) {
                    activityMapping = new ActivityMapping();
                }
            }
        }
        return activityMapping;
    }

    private ActivityMapping() {
        activityMap.put("99998", new ActivityStruct(Second99998Activity.class));
        activityMap.put("99964", new ActivityStruct(Second99964Activity.class));
        activityMap.put("99960", new ActivityStruct(Second99960Activity.class));
        // 多个id共用同一个页面
        activityMap.put("99973", new ActivityStruct(Second99961Activity.class));
        // Together with 99973 above, the ids 99961, 99962 and 99958 all open Second99961Activity.
        activityMap.put("99961", new ActivityStruct(Second99961Activity.class));
        activityMap.put("99962", new ActivityStruct(Second99961Activity.class));
        activityMap.put("99958", new ActivityStruct(Second99961Activity.class));
        activityMap.put("99986", new ActivityStruct(Second99986Activity.class));
        activityMap.put("99985", new ActivityStruct(Second99985Activity.class));
        // The id 99984 maps to RegisterActivity rather than to one of the Second-prefixed
        // activities.
        activityMap.put("99984", new ActivityStruct(RegisterActivity.class));
        activityMap.put("99982", new ActivityStruct(Second99982Activity.class));
        activityMap.put("99980", new ActivityStruct(Second99980Activity.class));
        activityMap.put("99977", new ActivityStruct(Second99977Activity.class));
        activityMap.put("99809", new ActivityStruct(Second99809Activity.class));
        activityMap.put("80001", new ActivityStruct(Second80001Activity.class));
        activityMap.put("99974", new ActivityStruct(Second99974Activity.class));
        activityMap.put("99997", new ActivityStruct(Second99997Activity.class));

        activityMap.put("99968", new ActivityStruct(Second99968Activity.class));

        activityMap.put("99965", new ActivityStruct(Second99965Activity.class));

        activityMap.put("99959", new ActivityStruct(Second99959Activity.class));
        activityMap.put("99957", new ActivityStruct(Second99957Activity.class));
    }

    /**
     * A null id, or any id not put in the constructor, yields null, so callers must check the
     * result before they use it.
     */
    public ActivityStruct getActivityStructById(String id) {
        if (activityMap.containsKey(id)) {
            return activityMap.get(id);
        }
        return null;
    }


}
