/*
 * A stepper control that moves through a map's entries with decrease and increase buttons, shows
 * the chosen label, and saves the chosen key to preferences on every change. setUp must follow
 * inflation. It restores the position from the stored string through the deserializer, falls back
 * to the default value, wires the buttons and renders. Entries keep the map's iteration order.
 */
package words.gui.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import app.ui.GuardedClickListener;

import words.gui.android.R;
import words.gui.android.util.Properties;

public class SelectorView<T> extends LinearLayout {

	private List<Entry<T, String>> entries;

	private TextView selectedText;
	private TextView postfixText;

	private ImageButton decreaseButton;
	private ImageButton increaseButton;
	private ImageView icon;

	private int selectedIndex = 0;
	private String preferenceKey;
	
	public SelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A linear search in which null keys match each other. Returns -1 when the key is absent.
	 */
	private int indexOfKey(T key) {
		for (int i = 0; i < entries.size(); i++) {
			T elementKey = entries.get(i).getKey();
			if (elementKey == null) {
				if (key == null) {
					return i;
				}
			} else if (elementKey.equals(key)) {
				return i;
			}
		}
		return -1;
	}
	
	public void setUp(int iconRes, final Map<T, String> options, String preferenceKey,
			T defaultValue, Deserializer<T> deserializer) {

		this.entries = new ArrayList<Entry<T, String>>(options.entrySet());

		icon.setImageResource(iconRes);

		this.preferenceKey = preferenceKey;

		Properties properties = Properties.getInstance(getContext());
		String storedValue = properties.getString(preferenceKey, null);

		// A stored value that fails to deserialize or matches no entry falls back to the default.
		// defaultValue must be one of the keys, or the index stays -1.
		if (storedValue == null) {
			selectedIndex = indexOfKey(defaultValue);
		} else {
			try {
				selectedIndex = indexOfKey(deserializer.deserialize(storedValue));
			} catch (Exception ex) {
				selectedIndex = -1;
			}
			if (selectedIndex == -1) {
				selectedIndex = indexOfKey(defaultValue);
			}
		}

		decreaseButton.setOnClickListener(new GuardedClickListener() {

			@Override
			public void onAccepted(View view) {
				selectedIndex--;
				updateSelection();
			}
			
			@Override
			protected boolean isEnabled() {
				// The guard blocks a step below the first entry. The increase listener's guard
				// does the same past the last entry.
				return selectedIndex > 0;
			}

		});

		increaseButton.setOnClickListener(new GuardedClickListener() {

			@Override
			public void onAccepted(View view) {
				selectedIndex++;
				updateSelection();
			}
			
			@Override
			protected boolean isEnabled() {
				return selectedIndex < options.size() - 1;
			}
			
		});

		updateSelection();

	}

	/**
	 * Splits a trailing "+" into the postfix view, so "10+" shows "10" followed by "+". Each
	 * button is enabled only when its step stays in range. The key's text, or an empty string for
	 * a null key, is written under preferenceKey, so setUp's first render also stores a value.
	 */
	protected void updateSelection() {
		
		Entry<T, String> entry = entries.get(selectedIndex);
		
		String value = entry.getValue();
		String postfix = "";
		
		if (value.endsWith("+")) {
			postfix = value.substring(value.length() - 1);
			value = value.substring(0, value.length() - 1);
		}
		
		selectedText.setText(value);
		postfixText.setText(postfix);

		decreaseButton.setEnabled(selectedIndex > 0);
		increaseButton.setEnabled(selectedIndex < entries.size() - 1);
		
		String keyStr = entry.getKey() == null ? "" : entry.getKey().toString();
		Properties.getInstance(getContext()).putString(preferenceKey, keyStr);
		
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		LayoutInflater.from(getContext()).inflate(R.layout.selector, this);

		icon = findViewById(R.id.imageView);
		selectedText = findViewById(R.id.selectedTextView);
		postfixText = findViewById(R.id.selectedPostfixTextView);
		decreaseButton = findViewById(R.id.decreaseImageButton);
		increaseButton = findViewById(R.id.increaseImageButton);

		ViewUtils.styleText(selectedText, true);
		ViewUtils.styleText(postfixText, true);

	}

	/**
	 * Returns the key of the current entry, which may be null.
	 */
	public T getItem() {
		return entries.get(selectedIndex).getKey();
	}

	public interface Deserializer<T> {
		T deserialize(String value);
	}
	
}
