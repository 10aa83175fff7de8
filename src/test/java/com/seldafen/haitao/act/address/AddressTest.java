/*
 * Robolectric test of adding an address against the stub server. It logs in as a fixed user, opens
 * the editor from AddressManagerActivity, and checks three things: a 7-digit mobile is refused
 * with a toast, a valid one is saved with its user and area ids, and the new address shows in the
 * manager's list. pick and fill are public static helpers that drive the area dialogs and the
 * editor form. Every wait goes through AppRun.waitFor, which idles the main looper where answers
 * arrive.
 */
package com.seldafen.haitao.act.address;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.stubs.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Picks the named entry of the area list the dialog now shows. */
    public static void pick(String name) {
        // The next level's dialog may not yet be the latest one, or its list may not yet hold the
        // name; waiting for both makes the click land on the right entry.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && indexOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), name) >= 0);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The entry is clicked by its position, which fires the list's item-click listener.
        list.performItemClick(null, indexOf(list, name), 0);
    }

    /** Types the name, mobile and street into the address editor and picks 上海市 上海市 徐汇区 as its area. */
    public static void fill(Activity edit, String name, String mobile, String street) {
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) edit.findViewById(R.id.et_address)).setText(street);
        edit.findViewById(R.id.tv_area).performClick();
        // Province, city and district are picked in order. 上海市 comes twice because the province
        // and the city share the name, and each pick waits for its own dialog.
        pick("上海市");
        pick("上海市");
        pick("徐汇区");
        // The area label shows the three names joined by spaces once all three picks are done.
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("上海市 上海市 徐汇区"));
    }

    private static int indexOf(ListView list, String name) {
        // Items are compared through String.valueOf, so each adapter item must print as its name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
        return -1;
    }

    @Test
    public void newAddressIsCheckedByServerAndListed() {
        Store store = AppRun.server();
        // The login is asynchronous, and only AppGlobal's login flag is awaited.
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        manager.findViewById(R.id.tv_add).performClick();
        Activity edit = follow(manager);
        // nanoTime makes the street unique, so the saved record can be found among addresses left
        // by other runs.
        String street = "漕溪北路" + System.nanoTime() + "号";
        // "1380000" has only 7 digits, so the first save must be refused.
        fill(edit, "小红", "1380000", street);

        edit.findViewById(R.id.tv_save).performClick();
        // The refusal is shown as a toast, and the editor has to stay open.
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.et_mobile)).setText("13800000002");
        edit.findViewById(R.id.tv_save).performClick();
        // The editor finishing is taken as the sign that the save went through.
        waitFor(edit::isFinishing);
        // Reads the stub server's in-memory data directly to find the record by its unique street.
        JSONObject saved = store.data.getJSONArray("addresses").stream().map(a -> (JSONObject) a)
                .filter(a -> street.equals(a.getString("address"))).findFirst().get();
        // "u2" and "310104" are the user id and area id this test expects for the logged-in number
        // and the picked district.
        assertEquals("u2", saved.getString("userId"));
        assertEquals("310104", saved.getString("areaId"));
        // Hands the editor's result back to the manager by hand, because Robolectric does not
        // deliver activity results on its own.
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The list row joins the area label and the street.
        waitFor(() -> texts(manager.getWindow().getDecorView()).contains("上海市 上海市 徐汇区 " + street));
        // Removes the record while holding the store's monitor, so the data is as it was for later
        // tests and the change does not overlap other code synchronized on the store.
        synchronized (store) {
            store.data.getJSONArray("addresses").remove(saved);
        }
    }
}
