package com.sydato.android.folderview;

public final class R {
    public static final class anim {
        public static final int fade_in_fast = 2130968578;
        public static final int fade_out_fast = 2130968579;
    }

    public static final class attr {
        public static final int dividerThickness = 2130771978;
        public static final int state_checked = 2130772018;
    }

    public static final class id {
        public static final int back = 2131361828;
        public static final int badge = 2131361829;
        public static final int container = 2131361832;
        public static final int folder = 2131361842;
        public static final int icon = 2131361845;
        public static final int left_indicator = 2131361847;
        public static final int placeholder = 2131361854;
        public static final int right_indicator = 2131361865;
        public static final int text = 2131361875;
    }

    public static final class styleable {
        public static final int[] AdapterLinearLayout = {android.R.attr.entries, 2130771978};
        public static final int AdapterLinearLayout_android_entries = 0;
        public static final int AdapterLinearLayout_dividerThickness = 1;
        public static final int[] RelativeLayoutWithCheckedState = {2130772018};
        public static final int RelativeLayoutWithCheckedState_state_checked = 0;
    }
}
