/*
 * Holds three text strings, a display time and a nested TextUiDTO, each reached only through its
 * getter and setter. Nothing here checks a value or gives it a default, so any field never set
 * reads null, or 0 for text_disappear_time.
 */
package com.ts.agree_sdk;

/**
 * The agreement texts read from assets/game_text.json.
 */
public class AgreeBean {
    private String text_100;
    private String text_101;
    private String text_102;
    /**
     * A plain int, so a missing value can't be told apart from an explicit 0, and the unit is not
     * fixed here.
     */
    private int text_disappear_time;
    /**
     * Null until set, and reading a label through it throws NullPointerException while it is null.
     */
    private TextUiDTO text_ui;

    public String getText_100() {
        return text_100;
    }

    public void setText_100(String text_100) {
        this.text_100 = text_100;
    }

    public String getText_101() {
        return text_101;
    }

    public void setText_101(String text_101) {
        this.text_101 = text_101;
    }

    public String getText_102() {
        return text_102;
    }

    public void setText_102(String text_102) {
        this.text_102 = text_102;
    }

    public int getText_disappear_time() {
        return text_disappear_time;
    }

    public void setText_disappear_time(int text_disappear_time) {
        this.text_disappear_time = text_disappear_time;
    }

    public TextUiDTO getText_ui() {
        return text_ui;
    }

    public void setText_ui(TextUiDTO text_ui) {
        // Keeps the given reference rather than a copy, so later changes to that TextUiDTO show
        // through this bean.
        this.text_ui = text_ui;
    }

    /**
     * The labels of the dialogs, the object "text_ui" of the json.
     */
    public static class TextUiDTO {
        /**
         * Sixteen label strings whose numbers run 1 to 5, 10 to 16, 20 to 22 and 30. Each field is
         * independent of the others and may be null.
         */
        private String text1;
        private String text2;
        private String text3;
        private String text4;
        private String text5;
        private String text10;
        private String text11;
        private String text12;
        private String text13;
        private String text14;
        private String text15;
        private String text16;
        private String text20;
        private String text21;
        private String text22;
        private String text30;

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText3() {
            return text3;
        }

        public void setText3(String text3) {
            this.text3 = text3;
        }

        public String getText4() {
            return text4;
        }

        public void setText4(String text4) {
            this.text4 = text4;
        }

        public String getText5() {
            return text5;
        }

        public void setText5(String text5) {
            this.text5 = text5;
        }

        public String getText10() {
            return text10;
        }

        public void setText10(String text10) {
            this.text10 = text10;
        }

        public String getText11() {
            return text11;
        }

        public void setText11(String text11) {
            this.text11 = text11;
        }

        public String getText12() {
            return text12;
        }

        public void setText12(String text12) {
            this.text12 = text12;
        }

        public String getText13() {
            return text13;
        }

        public void setText13(String text13) {
            this.text13 = text13;
        }

        public String getText14() {
            return text14;
        }

        public void setText14(String text14) {
            this.text14 = text14;
        }

        public String getText15() {
            return text15;
        }

        public void setText15(String text15) {
            this.text15 = text15;
        }

        public String getText16() {
            return text16;
        }

        public void setText16(String text16) {
            this.text16 = text16;
        }

        public String getText20() {
            return text20;
        }

        public void setText20(String text20) {
            this.text20 = text20;
        }

        public String getText21() {
            return text21;
        }

        public void setText21(String text21) {
            this.text21 = text21;
        }

        public String getText22() {
            return text22;
        }

        public void setText22(String text22) {
            this.text22 = text22;
        }

        public String getText30() {
            return text30;
        }

        public void setText30(String text30) {
            this.text30 = text30;
        }
    }
}
