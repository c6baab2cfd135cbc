/*
 * Shows the agreement dialog through the PCApiFactory singleton under Robolectric. Each check
 * finds views in the dialog that was shown last, clicks them, and reads labels, checkbox images
 * and link spans. The callback writes every sure or cancel call into one string, so a test checks
 * both which answers came and in what order. Every new dialog the factory opens, such as a
 * message, the decline prompt or a detail page, is picked up as ShadowDialog's latest.
 */
package com.ts.agree_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: the agreement dialogs as a game's Activity shows them. */
@RunWith(RobolectricTestRunner.class)
public class PCApiFactoryTest {

    /** An app that ships no game_text.json: its assets are the framework's alone. */
    public static class NoTextActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    private Activity activity;
    /**
     * Shared within a test, so each expected string covers every callback made so far.
     */
    private final StringBuilder calls = new StringBuilder();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void sureCallback() {
            calls.append("sure;");
        }

        @Override
        public void cancelCallback() {
            calls.append("cancel;");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog show() {
        PCApiFactory.getInstance().showAgreementDialog(activity, callback);
        // Read right after showing, so this is the agreement dialog unless showing opened none.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static int image(Dialog dialog) {
        ImageView box = dialog.findViewById(R.id.checkbox);
        // Tells the checkbox state by the drawable resource it was built from: touming when
        // unticked and sc_ttdl_img_xieyiduihao when ticked.
        return shadowOf(box.getDrawable()).getCreatedFromResId();
    }

    private static void clickLink(Dialog dialog, int id, int n) {
        TextView view = dialog.findViewById(id);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // n counts from 1, so this clicks the nth clickable span in the order getSpans returns
        // them.
        links[n - 1].onClick(view);
    }

    @Test
    public void showsTheAgreementWithLinks() {
        Dialog main = show();
        assertTrue(main.isShowing());
        assertEquals("用户协议与隐私政策", text(main, R.id.tv_title));
        assertEquals("同意并进入游戏", text(main, R.id.yes));
        assertEquals("不同意", text(main, R.id.no));
        assertTrue(text(main, R.id.text1).contains("《权限说明》"));
        Spanned text1 = (Spanned) ((TextView) main.findViewById(R.id.text1)).getText();
        // text1 carries three clickable links, and linksOpenTheirTabs follows each of them.
        assertEquals(3, text1.getSpans(0, text1.length(), ClickableSpan.class).length);
        assertEquals(R.drawable.touming, image(main));
    }

    @Test
    public void acceptsOnlyWithTheBoxTicked() {
        Dialog main = show();
        click(main, R.id.yes);
        Dialog msg = ShadowDialog.getLatestDialog();
        assertTrue(text(msg, R.id.msg).startsWith("请先阅读并勾选"));
        // Yes without the tick only opens a message and calls neither callback.
        assertEquals("", calls.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The message stays up while the looper idles with no time passing, and it is gone once
        // two seconds have passed.
        assertTrue(msg.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(msg.isShowing());

        click(main, R.id.checkbox);
        assertEquals(R.drawable.sc_ttdl_img_xieyiduihao, image(main));
        click(main, R.id.yes);
        assertEquals("sure;", calls.toString());
        PCApiFactory.getInstance().dismiss();
        assertFalse(main.isShowing());

        // A second showing starts unticked, and yes does not accept at once.
        Dialog again = show();
        assertEquals(R.drawable.touming, image(again));
        click(again, R.id.yes);
        // calls still holds the single sure, so the unticked yes added nothing.
        assertEquals("sure;", calls.toString());
        click(again, R.id.checkbox);
        click(again, R.id.checkbox);
        // Two clicks toggle the tick back off.
        assertEquals(R.drawable.touming, image(again));
    }

    @Test
    public void declineAsksAndCancels() {
        Dialog main = show();
        click(main, R.id.no);
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertEquals("您需要同意用户协议与隐私政策才能进入游戏，确定要退出吗？", text(cancel, R.id.text1));
        assertEquals("返回阅读", text(cancel, R.id.no));
        click(cancel, R.id.no);
        // Going back closes only the prompt and leaves the agreement open.
        assertFalse(cancel.isShowing());
        assertTrue(main.isShowing());

        click(main, R.id.no);
        cancel = ShadowDialog.getLatestDialog();
        assertEquals("退出游戏", text(cancel, R.id.yes));
        // Exit closes both dialogs and records exactly one cancel.
        click(cancel, R.id.yes);
        assertFalse(cancel.isShowing());
        assertFalse(main.isShowing());
        assertEquals("cancel;", calls.toString());
    }

    @Test
    public void linksOpenTheirTabs() {
        Dialog main = show();
        String[][] tabs = {
            {"用户协议", "欢迎使用本游戏"},
            {"隐私政策", "我们只收集"},
            {"权限说明", "为了游戏正常运行"},
        };
        // Tab buttons listed in the same order as the links, for the selected-state check.
        int[] buttons = {R.id.btn_user, R.id.btn_privace, R.id.btn_permissions};
        for (int n = 1; n <= 3; n++) {
            clickLink(main, R.id.text1, n);
            Dialog detail = ShadowDialog.getLatestDialog();
            assertEquals(tabs[n - 1][0], text(detail, R.id.tv_title));
            assertTrue(text(detail, R.id.tv_cotent).startsWith(tabs[n - 1][1]));
            assertTrue(detail.findViewById(buttons[n - 1]).isSelected());
            assertEquals("我知道了", text(detail, R.id.yes));
            click(detail, R.id.yes);
            assertFalse(detail.isShowing());
        }

        // The second link of text2 opens the detail dialog on its second tab, and clicking a tab
        // button there switches the title, the content and the selection in place.
        clickLink(main, R.id.text2, 2);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", text(detail, R.id.tv_title));
        click(detail, R.id.btn_permissions);
        assertEquals("权限说明", text(detail, R.id.tv_title));
        assertTrue(text(detail, R.id.tv_cotent).startsWith("为了游戏正常运行"));
        assertTrue(detail.findViewById(R.id.btn_permissions).isSelected());
        assertFalse(detail.findViewById(R.id.btn_privace).isSelected());
        assertEquals("权限说明", text(detail, R.id.btn_permissions));
    }

    @Test
    public void missingTextToastsAndAccepts() {
        Activity bare = Robolectric.buildActivity(NoTextActivity.class).setup().get();
        PCApiFactory.getInstance().showAgreementDialog(bare, callback);
        assertEquals("解析协议Json出错", ShadowToast.getTextOfLatestToast());
        // No dialog is ever shown in this test, and sure is the only answer.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("sure;", calls.toString());
    }
}
