package com.eldanix.fishfood;

public final class R {

	public static final class attr {
	}

	public static final class drawable {
		public static final int bg = 0x7f020000;
		public static final int bg_dim = 0x7f020001;
		public static final int bubblebar = 0x7f020002;
		public static final int button_classic = 0x7f020003;
		public static final int button_classic_active = 0x7f020004;
		public static final int button_classic_normal = 0x7f020005;
		public static final int button_credits = 0x7f020006;
		public static final int button_credits_active = 0x7f020007;
		public static final int button_credits_normal = 0x7f020008;
		public static final int button_drop = 0x7f020009;
		public static final int button_drop_active = 0x7f02000a;
		public static final int button_drop_normal = 0x7f02000b;
		public static final int button_easy = 0x7f02000c;
		public static final int button_easy_active = 0x7f02000d;
		public static final int button_easy_normal = 0x7f02000e;
		public static final int button_hard = 0x7f02000f;
		public static final int button_hard_active = 0x7f020010;
		public static final int button_hard_normal = 0x7f020011;
		public static final int button_highscores = 0x7f020012;
		public static final int button_highscores_active = 0x7f020013;
		public static final int button_highscores_normal = 0x7f020014;
		public static final int button_medium = 0x7f020015;
		public static final int button_medium_active = 0x7f020016;
		public static final int button_medium_normal = 0x7f020017;
		public static final int button_options = 0x7f020018;
		public static final int button_options_active = 0x7f020019;
		public static final int button_options_normal = 0x7f02001a;
		public static final int button_resume = 0x7f02001b;
		public static final int button_resume_active = 0x7f02001c;
		public static final int button_resume_normal = 0x7f02001d;
		public static final int button_startgame = 0x7f02001e;
		public static final int button_startgame_active = 0x7f02001f;
		public static final int button_startgame_normal = 0x7f020020;
		public static final int button_tutorial = 0x7f020021;
		public static final int button_tutorial_active = 0x7f020022;
		public static final int button_tutorial_normal = 0x7f020023;
		public static final int button_twitter = 0x7f020024;
		public static final int button_twitter_active = 0x7f020025;
		public static final int button_twitter_normal = 0x7f020026;
		public static final int creature_sprites = 0x7f020027;
		public static final int credits2 = 0x7f020028;
		public static final int effects_sprites = 0x7f020029;
		public static final int icon = 0x7f02002a;
		public static final int tutorial_1 = 0x7f02002b;
		public static final int tutorial_2 = 0x7f02002c;
		public static final int tutorial_3 = 0x7f02002d;
		public static final int tutorial_4 = 0x7f02002e;
	}

	public static final class id {
		public static final int Credits = 0x7f06002e;
		public static final int Help = 0x7f06002b;
		public static final int Highscores = 0x7f06002d;
		public static final int ImageView01 = 0x7f060002;
		public static final int MainLayout = 0x7f060024;
		public static final int MainMenuLayout = 0x7f060029;
		public static final int ProgressBar01 = 0x7f060022;
		public static final int RelativeLayout01 = 0x7f060023;
		public static final int Settings = 0x7f06002c;
		public static final int StartGame = 0x7f06002a;
		public static final int TableLayout = 0x7f060007;
		public static final int TableLayout01 = 0x7f060001;
		public static final int TableRow01 = 0x7f06000c;
		public static final int TableRow02 = 0x7f06000d;
		public static final int TableRow03 = 0x7f06000f;
		public static final int TableRow04 = 0x7f060010;
		public static final int TableRow05 = 0x7f060012;
		public static final int TableRow06 = 0x7f060008;
		public static final int TableRow07 = 0x7f06000a;
		public static final int TextView01 = 0x7f060009;
		public static final int buttonClassic = 0x7f060016;
		public static final int buttonClassicEasy = 0x7f060019;
		public static final int buttonClassicHard = 0x7f06001b;
		public static final int buttonClassicMedium = 0x7f06001a;
		public static final int buttonDrop = 0x7f060017;
		public static final int buttonDropEasy = 0x7f06001e;
		public static final int buttonDropHard = 0x7f060020;
		public static final int buttonDropMedium = 0x7f06001f;
		public static final int buttonEasy = 0x7f060003;
		public static final int buttonHard = 0x7f060005;
		public static final int buttonMain = 0x7f060030;
		public static final int buttonMedium = 0x7f060004;
		public static final int buttonRestart = 0x7f06002f;
		public static final int buttonResume = 0x7f060015;
		public static final int buttonSave = 0x7f060013;
		public static final int buttonTweet = 0x7f060014;
		public static final int button_next_1 = 0x7f060031;
		public static final int button_next_2 = 0x7f060032;
		public static final int button_next_3 = 0x7f060033;
		public static final int button_next_4 = 0x7f060034;
		public static final int difficultyMenu = 0x7f060028;
		public static final int editTextName = 0x7f060011;
		public static final int game = 0x7f060006;
		public static final int gameMenu = 0x7f060027;
		public static final int highscoreTableClassic = 0x7f06001c;
		public static final int highscoreTableDrop = 0x7f060021;
		public static final int highscoresClassic = 0x7f060018;
		public static final int highscoresDrop = 0x7f06001d;
		public static final int mainMenu = 0x7f060026;
		public static final int menuFlipper = 0x7f060025;
		public static final int textHighscore = 0x7f06000e;
		public static final int textTime = 0x7f06000b;
		public static final int widget32 = 0x7f060000;
	}

	public static final class layout {
		public static final int credits = 0x7f030000;
		public static final int difficultydialog = 0x7f030001;
		public static final int dropgameview = 0x7f030002;
		public static final int gameover = 0x7f030003;
		public static final int gametypedialog = 0x7f030004;
		public static final int gameview = 0x7f030005;
		public static final int highscores = 0x7f030006;
		public static final int loading = 0x7f030007;
		public static final int main = 0x7f030008;
		public static final int mainmenu = 0x7f030009;
		public static final int pausedialog = 0x7f03000a;
		public static final int tutorial_1 = 0x7f03000b;
		public static final int tutorial_2 = 0x7f03000c;
		public static final int tutorial_3 = 0x7f03000d;
		public static final int tutorial_4 = 0x7f03000e;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int gameover_title = 0x7f050005;
		public static final int menu_menu = 0x7f050003;
		public static final int menu_restart = 0x7f050002;
		public static final int menu_resume = 0x7f050001;
		public static final int prefs_title = 0x7f050004;
		public static final int tweet = 0x7f050006;
	}

	public static final class xml {
		public static final int animcreature = 0x7f040000;
		public static final int effects = 0x7f040001;
		public static final int preferences = 0x7f040002;
	}
}
