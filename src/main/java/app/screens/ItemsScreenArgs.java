/*
 * Bundles a context, a list of items, a Bundle of extras and a repository into one object whose
 * fields are fixed at construction; the item list is kept as a raw List.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;

import app.data.Repository;
import app.items.Item;

import java.util.List;

public class ItemsScreenArgs {
    final private Context context;
    private final List items;
    private final Bundle extras;
    private final Repository repository;

    public ItemsScreenArgs(Context context, List<Item> items, Bundle extras, Repository repository) {
        this.context = context;
        this.items = items;
        this.extras = extras;
        this.repository = repository;
    }
}
