/*
 * Builds scene2d widgets: buttons from up to three texture regions, labels in the library's
 * built-in font, and text fields whose font is generated at runtime from a TrueType file with
 * FreeType. Both kinds of font are created flipped, so labels and text fields render the same way
 * up.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GUI {

    /**
     * The first region fills up, down and checked, and a second and third then replace down and
     * checked; for example two regions give up = r0, down = r1, checked = r0. Regions past the
     * third are ignored, and null or no regions give a style with no drawables.
     */
    public static Button creatButton(TextureRegion... region) {
        TextureRegionDrawable[] rd = new TextureRegionDrawable[3];
        if (region != null) {
            for (int i = 0; i < Math.min(3, region.length); i++) {
                rd[i] = new TextureRegionDrawable(region[i]);
                if (i == 0) {
                    rd[1] = rd[2] = rd[0];
                }
            }
        }
        return new Button(new Button.ButtonStyle(rd[0], rd[1], rd[2]));
    }

    public static Label creatLabel(CharSequence text, Color color) {
        // Each call creates a new BitmapFont from the built-in font, flipped like the text-field
        // fonts.
        return new Label(text, new Label.LabelStyle(new BitmapFont(true), color));
    }

    /**
     * Returns each distinct character once, in first-seen order. For example, "hello" gives
     * "helo", and "" gives "". Null gives null.
     */
    private static String getTextSampling(String text) {
        if (text != null) {
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (buff.indexOf(c + "") == -1) {
                    buff.append(c);
                }
            }
            return buff.toString();
        }
        return null;
    }

    public static TextField creatTextField(String ttf_File, String text, Color color, TextureRegion... region) {
        // The TTF name is resolved through GRes to a font path; text must not be null, as isEmpty
        // is called on it below.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(GRes.openFileHandle(GRes.getFontPath(ttf_File)));
        // Glyphs are generated at size 12 for the characters of the initial text only; an empty
        // text takes the generator's default characters, as a font needs at least one glyph.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 12;
        parameter.characters = text.isEmpty() ? FreeTypeFontGenerator.DEFAULT_CHARS : getTextSampling(text);
        parameter.flip = true;
        BitmapFont font = generator.generateFont(parameter);
        // The generator is only needed to build the font, so it is disposed right away while the
        // generated font stays usable.
        generator.dispose();
        // No cursor, selection or background drawables are set, so the field draws only its text
        // in the given font and color.
        TextField.TextFieldStyle style = new TextField.TextFieldStyle(font, color, null, null, null);
        return new TextField(text, style);
    }
}
