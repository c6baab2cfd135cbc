/*
 * Shows a full-screen agreement dialog whose texts come from a JSON asset, and reports the user's
 * choice through ResultCallback. showAgreementDialog parses the asset into a shared AgreeBean,
 * builds the main dialog, and wires a checkbox, an accept button and a decline button. Bracketed
 * titles in the body text become tappable links that open a tabbed detail dialog. Accepting
 * without ticking the box shows a brief self-closing message, while declining opens a confirmation
 * that can close everything and call cancelCallback. Every helper dialog reads its texts from
 * agreeBean, so showAgreementDialog must parse successfully before any of them can open.
 */
package com.ts.agree_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the state for one agreement flow at a time; a second showAgreementDialog call replaces
 * agreeBean, isAgree and mainDialog.
 */
public class PCApiFactory {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static PCApiFactory instance;
    /**
     * Lives on the singleton; reset each time the main dialog is built, so it matches the blank
     * checkbox image.
     */
    private Boolean isAgree = false;
    /**
     * The dialog last built by showAgreementDialog; dismiss() and the decline confirmation close
     * it.
     */
    private AlertDialog mainDialog;



    /**
     * Private so that instances come only from getInstance.
     */
    private PCApiFactory() {
    }

    /**
     * Parsed texts from the asset, read by every dialog helper; null until showAgreementDialog
     * first reaches its parse step.
     */
    private AgreeBean agreeBean;

    /**
     * Lazily creates one shared instance without locking, so every caller shares agreeBean,
     * isAgree and mainDialog.
     */
    public static PCApiFactory getInstance() {
        if (instance == null) {
            instance = new PCApiFactory();
        }
        return instance;
    }

    /**
     * Closes only the main agreement dialog. The accept path leaves that dialog showing, so this
     * is how it gets closed after sureCallback.
     */
    public void dismiss() {
        if (mainDialog != null && mainDialog.isShowing()) {
            mainDialog.dismiss();
        }
    }


    /**
     * 展示主dialog
     */
    public void showAgreementDialog(Activity activity, ResultCallback resultCallback) {

        // Every key read here is required: a missing key or a value of the wrong type throws
        // JSONException, which lands in the catch below.
        try {
            InputStream stream = activity.getAssets().open("game_text.json");
            // toString returns whatever it read before an IOException, so a truncated stream
            // surfaces here as a JSON parse error.
            JSONObject jsonObject = new JSONObject(toString(stream));
            agreeBean = new AgreeBean();
            agreeBean.setText_100(jsonObject.getString("text_100"));
            agreeBean.setText_101(jsonObject.getString("text_101"));
            agreeBean.setText_102(jsonObject.getString("text_102"));
            // Seconds; showNoMsg multiplies this by 1000 to get the delay before the message
            // closes itself.
            agreeBean.setText_disappear_time(jsonObject.getInt("text_disappear_time"));

            // text1 to text5 feed the main dialog, text10 to text16 the detail dialog, text20 to
            // text22 the decline confirmation, and text30 the not-agreed message.
            AgreeBean.TextUiDTO textUiDTO = new AgreeBean.TextUiDTO();
            JSONObject ui = jsonObject.getJSONObject("text_ui");
            textUiDTO.setText1(ui.getString("text1"));
            textUiDTO.setText2(ui.getString("text2"));
            textUiDTO.setText3(ui.getString("text3"));
            textUiDTO.setText4(ui.getString("text4"));
            textUiDTO.setText5(ui.getString("text5"));

            textUiDTO.setText10(ui.getString("text10"));
            textUiDTO.setText11(ui.getString("text11"));
            textUiDTO.setText12(ui.getString("text12"));
            textUiDTO.setText13(ui.getString("text13"));
            textUiDTO.setText14(ui.getString("text14"));
            textUiDTO.setText15(ui.getString("text15"));
            textUiDTO.setText16(ui.getString("text16"));

            textUiDTO.setText20(ui.getString("text20"));
            textUiDTO.setText21(ui.getString("text21"));
            textUiDTO.setText22(ui.getString("text22"));

            textUiDTO.setText30(ui.getString("text30"));

            agreeBean.setText_ui(textUiDTO);
            Log.e("ERROR", "解析成功222");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERROR", "解析出错:" + e.getMessage());
            Toast.makeText(activity, "解析协议Json出错", Toast.LENGTH_SHORT).show();
            // On any failure no dialog is shown: the user sees a toast and sureCallback runs at
            // once, so the host continues as if the user had agreed.
            resultCallback.sureCallback();
            return;
        }

        Log.e("TAG", "开始show");
        isAgree = false;
        // The decline listener below reads this field when it is clicked, not when it is created.
        mainDialog = getDialog(activity);
        // Back presses and outside taps leave the dialog open; it closes through the decline
        // confirmation or through dismiss().
        mainDialog.setCancelable(false);
        // Inflated with no parent, then passed to showFullScreen, which sets it as the dialog
        // content after show().
        View view = activity.getLayoutInflater().inflate(R.layout.pc_dialog, null, false);
        TextView text1 = view.findViewById(R.id.text1);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView text2 = view.findViewById(R.id.text2);
        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        ImageView checkbox = view.findViewById(R.id.checkbox);
        tv_title.setText(agreeBean.getText_ui().getText1());
        yes.setText(agreeBean.getText_ui().getText5());
        no.setText(agreeBean.getText_ui().getText4());
        // Toggles the flag and swaps the image between the tick and a transparent drawable, so the
        // image follows isAgree.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree = !isAgree;
                if (isAgree) {
                    checkbox.setImageResource(R.drawable.sc_ttdl_img_xieyiduihao);
                } else {
                    checkbox.setImageResource(R.drawable.touming);
                }

            }
        });


        // Accept reports success only when the box is ticked; otherwise a short message pops up.
        // sureCallback itself does not close the main dialog.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    showNoMsg(activity);
                } else {
                    resultCallback.sureCallback();
                }
            }
        });
        // Decline does not call back directly; it opens a confirmation that chooses between
        // cancelCallback and returning to this dialog.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancel(activity, resultCallback, mainDialog);
            }
        });

        // Both body texts get links, and numbering restarts at 1 in each, so the first bracketed
        // title in either text opens the user tab.
        setStringBuild(agreeBean.getText_ui().getText2(), text1, activity);
        setStringBuild(agreeBean.getText_ui().getText3(), text2, activity);
        // Skipped when the activity is finishing; in that case mainDialog exists but is never
        // shown.
        showFullScreen(activity, mainDialog, view);

    }

    /**
     * 设置文本及文本点击事件
     */
    private void setStringBuild(String content, TextView textView, Activity activity) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // Example: in "a《b》c《d》" the opening brackets are at [1, 5] and the closing ones at [3,
        // 7]. Pairing by position gives links 1 and 2 over the ranges 1 to 4 and 5 to 8.
        ArrayList<Integer> openIndexes = getIndexes(content, "《");
        ArrayList<Integer> closeIndexes = getIndexes(content, "》");
        // With unequal counts no spans are added, and the text appears as plain text.
        if (openIndexes.size()==closeIndexes.size()){

            for (int i = 0; i < openIndexes.size(); i++) {
                // Link number is 1-based, and the copy is needed because the inner class can
                // capture only an effectively final value. showPrivacyDetail opens 1 on user, 2 on
                // privacy and 3 on permissions.
                int linkNumber = i + 1;
                // The end is the closing index plus 1 because setSpan treats the end as exclusive,
                // so both brackets belong to the link.
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showPrivacyDetail(activity, linkNumber,textView);
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#2cff2c"));
                        ds.setUnderlineText(false);
                    }
                }, openIndexes.get(i), closeIndexes.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(sb);
        // Without a transparent highlight, a tapped link would flash the default selection color.
        textView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod routes taps to the ClickableSpan; without it, onClick never runs.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * 展示取消弹窗
     */
    private void showCancel(Activity activity, ResultCallback resultCallback, AlertDialog mainDialog) {
        // Non-cancelable, so the user must choose; it is shown full screen on top of the main
        // dialog.
        AlertDialog dialog = getDialog(activity);
        dialog.setCancelable(false);
        View view = activity.getLayoutInflater().inflate(R.layout.cancel_dialog, null, false);
        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        TextView text1 = view.findViewById(R.id.text1);
        text1.setText(agreeBean.getText_ui().getText20());
        yes.setText(agreeBean.getText_ui().getText21());
        no.setText(agreeBean.getText_ui().getText22());
        // Confirm closes the main dialog and this one before cancelCallback, so neither dialog is
        // showing when the host gets the callback.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mainDialog.dismiss();
                dialog.dismiss();
                resultCallback.cancelCallback();
            }
        });
        // Return closes only this dialog and leaves the main dialog and its tick state unchanged.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showFullScreen(activity, dialog, view);

    }

    /**
     * 展示未同意弹窗
     */
    private void showNoMsg(Activity activity) {
        // Left cancelable, so a back press or an outside tap can also close it before the timer
        // fires.
        AlertDialog dialog = getDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.msg_dialog, null, false);
        TextView msg = view.findViewById(R.id.msg);
        // Reuses setStringBuild, so bracketed titles in this message also open the detail dialog.
        setStringBuild(agreeBean.getText_ui().getText30(), msg, activity);
        // Example: a text_disappear_time of 3 gives a 3000 ms delay. Dismissing a dialog that is
        // already closed does nothing.
        msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, agreeBean.getText_disappear_time() * 1000);
        // Centered, with a transparent window background, so only the layout's own drawing shows.
        showCentered(activity, dialog, view);
    }

    /**
     * 展示隐私协议
     */
    private void showPrivacyDetail(Activity activity, int type, TextView textView) {
        // Tabbed viewer: three buttons share one title and one content area, and the selected
        // state marks the active tab.
        AlertDialog dialog = getDialog(activity);


        View view = activity.getLayoutInflater().inflate(R.layout.detail_dialog, null);
        TextView yes = view.findViewById(R.id.yes);
        TextView btn_permissions = view.findViewById(R.id.btn_permissions);
        TextView btn_privacy = view.findViewById(R.id.btn_privace);
        TextView btn_user = view.findViewById(R.id.btn_user);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_cotent);
        ScrollView scroll = view.findViewById(R.id.scoll);

        yes.setText(agreeBean.getText_ui().getText16());
        btn_permissions.setText(agreeBean.getText_ui().getText10());
        btn_privacy.setText(agreeBean.getText_ui().getText14());
        btn_user.setText(agreeBean.getText_ui().getText12());


        // Each tab handler sets the title, the selection and the content together, then scrolls
        // back to the top so a new tab never opens at the previous scroll position.
        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText13());
                btn_user.setSelected(true);
                btn_permissions.setSelected(false);
                btn_privacy.setSelected(false);
                tv_content.setText(agreeBean.getText_101());
                scroll.scrollTo(0, 0);
            }
        });
        btn_permissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText11());

                btn_user.setSelected(false);
                btn_permissions.setSelected(true);
                btn_privacy.setSelected(false);
                tv_content.setText(agreeBean.getText_100());
                scroll.scrollTo(0, 0);
            }
        });
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText15());

                btn_user.setSelected(false);
                btn_permissions.setSelected(false);
                btn_privacy.setSelected(true);
                tv_content.setText(agreeBean.getText_102());
                scroll.scrollTo(0, 0);
            }
        });
        // The listeners are attached first so that callOnClick can run the matching handler to
        // pick the opening tab. A type outside 1 to 3 runs no handler.
        switch (type) {
            case 1:
                btn_user.callOnClick();
                break;
            case 2:
                btn_privacy.callOnClick();
                break;
            case 3:
                btn_permissions.callOnClick();
                break;
        }
        // Closes just this dialog and returns to whichever dialog lies beneath it.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Uses the animated variant, unlike the other dialogs here.
        showFullScreenAnimated(activity, dialog, view);
    }


    /**
     * Each dialog is a fresh, plain AlertDialog; its content comes from setContentView in the show
     * helpers.
     */
    private AlertDialog getDialog(Activity activity) {
        return new AlertDialog.Builder(activity).create();
    }

    private void showCentered(Activity activity, AlertDialog adb, View view) {
        // Nothing happens if the activity is finishing, and callers get no signal of this.
        if (!activity.isFinishing()) {
            // Every caller passes a newly created dialog, so this check passes for them.
            if (!adb.isShowing()) {
                // show() comes first because AlertDialog installs its own layout when first shown;
                // the later setContentView replaces that layout with the given view.
                adb.show();
                Window window = adb.getWindow();
                //  设置背景透明

                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                adb.setContentView(view);
            }
        }


    }

    private void showFullScreen(Activity activity, AlertDialog adb, View view) {
        if (!activity.isFinishing()) {
            if (!adb.isShowing()) {
                //设置对话框大小
                adb.show();
                Window window = adb.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // MATCH_PARENT width and height on the window attributes make the dialog cover the
                // whole screen, with a black window background behind the view.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                // The bar color calls need API 21, hence the version check; on older versions the
                // bars keep their default look.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.d("setStatusBarColor", "setStatusBarColor");
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.BLACK);

                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                    window.setNavigationBarColor(Color.BLACK);
                    // These layout flags let the content extend under the status bar and the
                    // navigation bar.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
                adb.setContentView(view);
            }
        }


    }

    /**
     * Same as showFullScreen, with the dialogWindowAnim style added for the enter and exit
     * animation.
     */
    private void showFullScreenAnimated(Activity activity, AlertDialog adb, View view) {
        if (!activity.isFinishing()) {
            if (!adb.isShowing()) {
                //设置对话框大小
                adb.show();
                Window window = adb.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                //这里设置自己动画
                window.setWindowAnimations(R.style.dialogWindowAnim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.d("setStatusBarColor", "setStatusBarColor");
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.BLACK);

                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                    window.setNavigationBarColor(Color.BLACK);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
                adb.setContentView(view);
            }
        }


    }

    /**
     * Reads the stream line by line and joins the lines with no separator; line breaks between
     * JSON tokens are only whitespace, so parsing is unaffected. On IOException, the text read so
     * far is returned.
     */
    private String toString(InputStream stream) {
        StringBuilder data = new StringBuilder();
        try {
            // Decodes as UTF-8, so non-ASCII text in the asset reads correctly whatever the
            // platform default is.
            BufferedReader br = new BufferedReader(new InputStreamReader(stream,
                    "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                data.append(line);
            }
            br.close();
            stream.close();
        } catch (IOException e) {
            Log.e("PCApiFactory", "解析协议JSON出错：" + e.getMessage());
        }
        return data.toString();
    }


    /**
     * Returns every start index of substring in source in ascending order, or an empty list when
     * there is none. Each search starts one past the last hit, so source "《《" with "《" gives [0,
     * 1].
     */
    private ArrayList<Integer> getIndexes(String source, String substring) {
        ArrayList<Integer> indexes = new ArrayList<>();
        while (true) {
            int lastIndex = indexes.size() > 0 ? indexes.get(indexes.size() - 1) + 1 : 0;
            if (source.indexOf(substring, lastIndex) == -1) {
                return indexes;
            }
            indexes.add(source.indexOf(substring, lastIndex));
        }
    }

}
