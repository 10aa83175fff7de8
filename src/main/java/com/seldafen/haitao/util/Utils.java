/*
 * Assorted helpers: null and text checks, version comparison, JSON parsing, coloured or shortened
 * text, keyboard and double-click guards. When the class first loads, its static block registers
 * an AdHideRecorder on the default EventBus; from then on every AdBean posted there adds its id to
 * hiddenAds, which isAdHide reads for the rest of the process. AdBeans posted before the class
 * loads are not recorded.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldafen.haitao.act.search.model.SearchHistory;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Utils {
    /**
     * Number of lines setMoreText keeps before it cuts the text.
     */
    private static final int MORE_TEXT_LINES = 4;
    private static final int KEYWORD_COLOR = 0xFFE5322D;
    /**
     * One value for all callers, so a tap on one button is timed against the last tap on any
     * other.
     */
    private static long lastClickTime;
    // ids of the items the user disliked in this run (an AdBean posted on EventBus)
    private static final Set<String> hiddenAds = new HashSet<>();

    static {
        // A static block runs once per class load, so only one recorder is registered.
        EventBus.getDefault().register(new AdHideRecorder());
    }

    public static class AdHideRecorder {
        @Subscribe
        public void onAdHide(AdBean ad) {
            // HashSet ignores an id seen before and also accepts a null id.
            hiddenAds.add(ad.getAdId());
        }
    }

    public static boolean isAdHide(String id) {
        return hiddenAds.contains(id);
    }

    /**
     * null becomes ""
     */
    public static String getString(String text) {
        return text == null ? "" : text;
    }

    public static String nullToEmpty(String text) {
        return getString(text);
    }

    /**
     * True for null, a blank text or an empty collection.
     */
    public static boolean isNull(Object o) {
        // Blank text such as "  " counts as null; any object other than text or a collection
        // counts only when it is really null.
        if (o instanceof CharSequence) {
            return o.toString().trim().isEmpty();
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        return o == null;
    }

    public static boolean isNumeric(String text) {
        // Only digit-only text passes: "-1" and "1.5" give false, which makes compare treat such
        // parts as 0.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /**
     * 版本比较: -1 when v1 is older than v2, 0 when equal, 1 when newer ("2.18.26" < "2.19").
     */
    public static int compare(String v1, String v2) {
        // The regex escapes the dot so that it splits on a literal "."; a null or empty version
        // becomes [""], which counts as 0.
        String[] a = getString(v1).split("\\.");
        String[] b = getString(v2).split("\\.");
        // Parts missing on one side or not numeric count as 0, so "2.0" equals "2". For "2.18.26"
        // against "2.19": 2 equals 2, then 18 < 19 gives -1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && isNumeric(a[i]) ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && isNumeric(b[i]) ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 保存搜索记录: a keyword searched again only gets a new time.
     */
    public static boolean saveKeyword(String keyword) {
        SearchHistory history = new SearchHistory();
        history.setKeyword(keyword);
        history.setTime(System.currentTimeMillis());
        return history.saveOrUpdate("keyword = ?", keyword);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when some item has a promotion title (cells that show promotion.title).
     */
    public static boolean hasDiscount(List<MHomeItemEntity> list) {
        // The list must not be null; the loop stops at the first item with a non-empty promotion
        // title.
        for (MHomeItemEntity item : list) {
            if (item.getPromotion() != null && !TextUtils.isEmpty(item.getPromotion().getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some item has a promotion name or a coupon (cells that show those).
     */
    public static boolean hasDiscount2(List<MHomeItemEntity> list) {
        for (MHomeItemEntity item : list) {
            // Unlike hasDiscount, only null is checked here, so an empty promotion name still
            // counts.
            if (item.getPromotionName() != null || item.getCoupon() != null) {
                return true;
            }
        }
        return false;
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // A failed close is only printed, and the caller goes on.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows text; once laid out, text longer than MORE_TEXT_LINES lines is cut and ends with
     * "…" and more in the given colour.
     */
    public static void setMoreText(final TextView textView, final String text, final String more, final int color) {
        textView.setText(text);
        // Posting waits until the view has been laid out, so getLayout can report the line count.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                // the view may have been bound to another text meanwhile
                if (layout == null || !text.contentEquals(textView.getText()) || layout.getLineCount() <= MORE_TEXT_LINES) {
                    return;
                }
                // Worked example: if the fourth line ends at index 120 and more is "全文", then end
                // is 120 − 2 − 2 = 116, which leaves room for "…" and more. Math.max keeps end
                // from going below 0.
                int end = Math.max(0, layout.getLineEnd(MORE_TEXT_LINES - 1) - more.length() - 2);
                // trim drops any spaces or newline left before the ellipsis.
                SpannableStringBuilder builder = new SpannableStringBuilder(text.substring(0, end).trim()).append("…");
                int start = builder.length();
                builder.append(more);
                // EXCLUSIVE_EXCLUSIVE keeps text added later at either edge of the span from
                // taking the colour.
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            }
        });
    }

    /**
     * The text with every occurrence of keyword coloured.
     */
    public static CharSequence matcherSearchTitle(String text, String keyword) {
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // The search resumes after each match, so overlapping matches are skipped: keyword "aa" in
        // "aaa" colours only the first two characters. Matching is case sensitive.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            span.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static Drawable getShapeDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels; convert dp values with DisplayUtils.dp2px first.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * null when json is empty or does not parse
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String json2String(Object o) {
        return JSON.toJSONString(o);
    }

    /**
     * The bare amount: "¥12.50" gives "12.50".
     */
    public static String filterPrice(String price) {
        // Only "¥" is removed: "12.50元" comes back as "12.50元".
        return getString(price).replace("¥", "").trim();
    }

    /**
     * True when the last call was less than 500 ms ago.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The first call compares against 0 and is never fast. The time is stored even when the
        // call is fast, so taps 400 ms apart all stay blocked after the first.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void LogMap(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Log.d("LogMap", entry.getKey() + "=" + entry.getValue());
        }
    }
}
