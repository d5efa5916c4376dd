package app.lang;

import android.content.Context;
import android.widget.ArrayAdapter;

import words.gui.android.R;

/** The other language versions of the game, by name, with the address of each. */
public class LanguageAdapter extends ArrayAdapter<String> {
    private final String[] urls;

    public LanguageAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.languageNames));
        urls = context.getResources().getStringArray(R.array.languageUrls);
    }

    public String codeAt(int position) {
        return urls[position];
    }
}
