/*
 * Maps a theme number and a state number to a color int. getThemeColor picks a theme first and
 * then a state within it. Theme 0 and any theme outside 1 to 20 go to the private default table in
 * getStateColor. Themes 1 to 9 and 11 to 20 use fixed tables that differ mainly in the one color
 * shared by states 2, 3, 10 and 12, while theme 10 reads most of its colors from stored
 * preferences through the supplied Context. No state is kept between calls, so the two methods
 * need no call order.
 */
package app.so.clock.android.settings;

import android.content.Context;
import android.graphics.Color;

/**
 * Holds only static lookups and declares no fields, so concurrent callers share nothing here;
 * being final, it cannot be subclassed to add themes.
 */
public final class ThemeColors {
	
  // if theme is unknown, fall back to the default colors; an unknown state gives black.
  public static int getThemeColor(Context context, int theme, int state) {
    // Each inner switch either returns directly or breaks out to the shared black return at the
    // end. A state missing from a theme's table is therefore never passed on to getStateColor.
    switch (theme) {
      // Theme 0 has no table of its own and shares the default lookup with the default branch. For
      // example, theme 0 with state 2 returns Color.rgb(0xff, 0x6e, 0xb9).
      case 0:
        return getStateColor(state);
      // Theme 1 is the only fixed theme whose state 1 value is (0xff, 0xff, 0xff). Themes 2 to 9,
      // themes 11 to 20 and the default table all use (0xeb, 0xf2, 0xf8) there.
      case 1:
        // Like every fixed table below, this switch covers all of states 1 to 12, so it reaches
        // the black return only for states outside that range.
        switch (state) {
          case 1:
            return Color.rgb(0xff, 0xff, 0xff);
          case 2:
          // States 2, 3, 10 and 12 fall through to one return, so in every fixed theme they share
          // a single accent color. Giving one of them its own color needs that case split out of
          // this group.
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x5b, 0xbb, 0xbf);
          // State 4 returns (0x0a, 0xac, 0xa4) in every fixed theme and in the default table; only
          // theme 10 can give it another value.
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          // States 5, 7, 8 and 11 are separate cases with the same (0xff, 0xff, 0xff) value, so
          // each one can be changed without touching the others.
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          // States 6 and 9 return (0x01, 0x22, 0xfe) in every theme, theme 10 included, because no
          // preference slot is read for them.
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      // Themes 2 to 9 and 11 to 20 repeat this layout with identical values for states 1, 4, 5, 6,
      // 7, 8, 9 and 11; they differ from each other only in the grouped accent.
      case 2:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            // Worked example: getThemeColor(ctx, 2, 10) enters this table, falls through the
            // grouped cases and returns Color.rgb(0x4b, 0x08, 0x67).
            return Color.rgb(0x4b, 0x08, 0x67);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 3:
        // This switch lists the same states as the other themes, including the shared state 4
        // color.
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x5b, 0x4c, 0x61);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 4:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x23, 0x23, 0xee);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 5:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0xd8, 0x23, 0xee);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 6:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0xec, 0xee, 0x23);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 7:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x02, 0x01, 0x03);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 8:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x23, 0x9f, 0xee);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 9:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x83, 0xb6, 0x7b);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 10: // colors read from preferences.
        // Each state here reads its own preference slot, so unlike the fixed themes, states 2, 3,
        // 10 and 12 can differ. Slots 0 to 9 are each used exactly once: state 1 to slot 0, 2 to
        // 1, 10 to 2, 8 to 3, 7 to 4, 4 to 5, 5 to 6, 12 to 7, 3 to 8 and 11 to 9.
        switch (state) {
          case 1:
            // The Context is read only on this branch; every other theme returns without using it.
            return Preferences.getColor(context, 0);
          case 2:
            return Preferences.getColor(context, 1);
          case 3:
            // The slot order does not follow the state order, since state 3 reads slot 8.
            // Renumbering a slot changes which stored color that state shows.
            return Preferences.getColor(context, 8);
          case 4:
            return Preferences.getColor(context, 5);
          case 5:
            return Preferences.getColor(context, 6);
          // State 6 keeps the fixed (0x01, 0x22, 0xfe) even in this theme, so no stored value can
          // change it; state 9 below works the same way.
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Preferences.getColor(context, 4);
          case 8:
            return Preferences.getColor(context, 3);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 10:
            return Preferences.getColor(context, 2);
          case 11:
            return Preferences.getColor(context, 9);
          // A state outside 1 to 12 matches no case here, so it breaks to the black return without
          // reading preferences.
          case 12:
            return Preferences.getColor(context, 7);
        } break;
      // Themes 11 to 20 go back to the fixed layout around the preference theme at 10. A theme
      // number above 20 has no case and drops to the default branch.
      case 11:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0xff, 0x01, 0x01);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 12:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0xf9, 0x05, 0xfc);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 13:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x34, 0xfb, 0x06);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 14:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0xb8, 0xce, 0xb3);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 15:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x46, 0x55, 0x43);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 16:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0xfa, 0xf7, 0x03);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 17:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x50, 0x4f, 0x06);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 18:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x06, 0x23, 0xfd);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 19:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0x28, 0x2f, 0x61);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      case 20:
        switch (state) {
          case 1:
            return Color.rgb(0xeb, 0xf2, 0xf8);
          case 2:
          case 3:
          case 10:
          case 12:
            return Color.rgb(0xfe, 0x05, 0xa3);
          case 4:
            return Color.rgb(0x0a, 0xac, 0xa4);
          case 5:
            return Color.rgb(0xff, 0xff, 0xff);
          case 6:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 7:
            return Color.rgb(0xff, 0xff, 0xff);
          case 8:
            return Color.rgb(0xff, 0xff, 0xff);
          case 9:
            return Color.rgb(0x01, 0x22, 0xfe);
          case 11:
            return Color.rgb(0xff, 0xff, 0xff);
        } break;
      // Any theme number outside 0 to 20, negatives included, arrives here. For example, theme 21
      // with state 4 returns (0x0a, 0xac, 0xa4) from getStateColor.
      default:
        return getStateColor(state);
    }
    // Reached only when a table for themes 1 to 20 breaks out for a state outside 1 to 12, for
    // example theme 7 with state 0 or 13. Theme 0 and the default branch have already returned.
    return Color.BLACK;
  }
  
  /**
   * The default table, used for theme 0 and for unknown themes. It has the same layout as the
   * fixed themes, with (0xff, 0x6e, 0xb9) as the accent for states 2, 3, 10 and 12, and it needs
   * no Context because it reads no preferences.
   */
  private static int getStateColor(int state) {
    switch (state) {
      case 1:
        return Color.rgb(0xeb, 0xf2, 0xf8);
      case 2:
      case 3:
      case 10:
      case 12:
        return Color.rgb(0xff, 0x6e, 0xb9);
      case 4:
        return Color.rgb(0x0a, 0xac, 0xa4);
      case 5:
        return Color.rgb(0xff, 0xff, 0xff);
      case 6:
        return Color.rgb(0x01, 0x22, 0xfe);
      case 7:
        return Color.rgb(0xff, 0xff, 0xff);
      case 8:
        return Color.rgb(0xff, 0xff, 0xff);
      case 9:
        return Color.rgb(0x01, 0x22, 0xfe);
      case 11:
        return Color.rgb(0xff, 0xff, 0xff);
      // States such as 0 or anything above 12 break to the black return below. This matches what
      // the theme tables do for the same states.
      default:
        break;
    }
    return Color.BLACK;
  }
  
}
