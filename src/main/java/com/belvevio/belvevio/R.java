package com.belvevio.belvevio;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f020002;

    public static int ic_launcher_background = 0x7f020005;

    public static int purple_200 = 0x7f020008;

    public static int purple_500 = 0x7f020009;

    public static int purple_700 = 0x7f02000a;

    public static int teal_200 = 0x7f02000b;

    public static int teal_700 = 0x7f02000c;

    public static int white = 0x7f02000f;
  }

  public static final class drawable {
    private drawable() {}

    public static int dash_absences = 0x7f040002;

    public static int dash_analysis = 0x7f040003;

    public static int dash_assignments = 0x7f040004;

    public static int dash_class_charts = 0x7f040005;

    public static int dash_detailed_grades = 0x7f040006;

    public static int dash_discipline = 0x7f040007;

    public static int dash_effort = 0x7f040008;

    public static int dash_exams = 0x7f040009;

    public static int dash_fame = 0x7f04000a;

    public static int dash_grades = 0x7f04000b;

    public static int dash_groups = 0x7f04000c;

    public static int dash_longterm = 0x7f04000d;

    public static int dash_messages = 0x7f04000e;

    public static int dash_parents = 0x7f04000f;

    public static int dash_reports = 0x7f040010;

    public static int dash_students = 0x7f040011;

    public static int dash_subjects = 0x7f040012;

    public static int dash_warnings = 0x7f040013;

    public static int ic_launcher_background = 0x7f04001a;

    public static int ic_launcher_foreground = 0x7f04001b;

    public static int teacher_avatar = 0x7f040029;
  }

  public static final class font {
    private font() {}

    public static int shabnam = 0x7f050000;

    public static int shabnam_bold = 0x7f050001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f090000;

    public static int ic_launcher_foreground = 0x7f090001;

    public static int ic_launcher_round = 0x7f090002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0a0001;
  }

  public static final class style {
    private style() {}

    public static int Theme_BelveVio = 0x7f0b000a;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f0d0000;

    public static int data_extraction_rules = 0x7f0d0001;

    public static int file_paths = 0x7f0d0002;
  }
}
