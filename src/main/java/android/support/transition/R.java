package android.support.transition;

public final class R {

    public static final class id
    {
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296287;
        public static final int actions = 2131296288;
        public static final int async = 2131296304;
        public static final int blocking = 2131296310;
        public static final int chronometer = 2131296357;
        public static final int forever = 2131296417;
        public static final int ghost_view = 2131296434;
        public static final int icon = 2131296464;
        public static final int icon_group = 2131296466;
        public static final int info = 2131296476;
        public static final int italic = 2131296477;
        public static final int line1 = 2131296533;
        public static final int line3 = 2131296534;
        public static final int normal = 2131296693;
        public static final int notification_background = 2131296694;
        public static final int notification_main_column = 2131296695;
        public static final int notification_main_column_container = 2131296696;
        public static final int parent_matrix = 2131296703;
        public static final int right_icon = 2131296778;
        public static final int right_side = 2131296779;
        public static final int save_image_matrix = 2131296817;
        public static final int save_non_transition_alpha;
        public static final int save_scale_type = 2131296819;
        public static final int tag_transition_group = 2131296906;
        public static final int text = 2131296907;
        public static final int text2 = 2131296908;
        public static final int time = 2131296935;
        public static final int title = 2131296938;
        public static final int transition_current_scene;
        public static final int transition_layout_save;
        public static final int transition_position = 2131296951;
        public static final int transition_scene_layoutid_cache = 2131296952;
        public static final int transition_transform = 2131296953;

        static {
            save_non_transition_alpha = 2131296818;
            transition_current_scene = 2131296949;
            transition_layout_save = 2131296950;
        }
    }
}
