package com.sq.cpt.autoupdate;

public final class R {

	public static final class anim {
	}

	public static final class attr {
		public static final int height = 2130771970;
	}

	public static final class bool {
	}

	public static final class color {
	}

	public static final class dimen {
	}

	public static final class drawable {
		public static final int ic_downlaod = 2130837759;
		public static final int ic_launcher = 2130837760;
	}

	public static final class id {
		public static final int btnCancel = 2131230797;
		public static final int btnOK = 2131230751;
		public static final int none = 2131230725;
		public static final int title = 2131231394;
		public static final int tvFileSize = 2131230798;
		public static final int tvMsg = 2131230796;
	}

	public static final class integer {
	}

	public static final class layout {
		public static final int act_dialog = 2130903049;
		public static final int act_download = 2130903050;
	}

	public static final class string {
		public static final int app_name = 2131296420;
		public static final int cancel = 2131296422;
		public static final int downloading = 2131296448;
		public static final int need_update = 2131296500;
		public static final int update = 2131296665;
	}

	public static final class style {
	}

	public static final class styleable {
	}
}
