/*
 * Serves tip texts and pages for the action that the stored progress index currently points at.
 * Every public method first calls refresh, which reloads the static texts and items lists from the
 * repository's page map only when the current action id differs from the one last loaded. nextText
 * walks the texts cyclically from a random start per action id, remembering the position in
 * indexByKey across calls. All public methods synchronize on the class because they share these
 * static fields.
 */
package app.feedback;

import android.content.Context;
import android.util.SparseArray;

import app.base.StringDecoder;
import app.cachedb.ActionIds;
import app.cachedb.PreferenceStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import pages.ActionRepository;
import pages.CachedPage;

public class TextPicker {
    /**
     * Texts of pages with type 0 or 2 for lastKey.
     */
    private static List<String> texts = new ArrayList<>();
    /**
     * Pages for lastKey that pass CachedPage.isValidType; a page can be in both lists.
     */
    private static List<CachedPage> items = new ArrayList<>();
    /**
     * Last served text position per action id, kept across key changes.
     */
    private static SparseArray<Integer> indexByKey = new SparseArray<>();
    /**
     * -1 makes the first refresh load the lists unless the current key is also -1.
     */
    private static int lastKey = -1;

    /**
     * One entry per action id; an exception stops the loop and leaves the remaining entries null.
     */
    public synchronized static String[] getTexts(Context context, int workoutId) {
        int[] actionIds = ActionIds.getActionIds(context, workoutId);
        String[] textList = new String[actionIds.length];
        try {
            for (int i = 0; i < actionIds.length; i++) {
                ActionRepository repository = ActionRepository.getInstance(context);
                CachedPage item = repository.pages.get(actionIds[i]);
                textList[i] = item.text.replace(StringDecoder.decode("", ""), "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return textList;
    }

    private static int getCurrentKey(Context context) {
        // The stored position is wrapped by PreferenceStore, then picks an action id from the
        // stored unit's id array.
        int index = PreferenceStore.getStoredIndex(context, StringDecoder.decode("", ""), 0);
        index = PreferenceStore.wrapIndex(context, index);
        int unitId = PreferenceStore
                .getInt(context, StringDecoder.decode("", ""), 0);
        int[] actionIds = ActionIds.getActionIds(context, unitId);
        return actionIds[index];
    }

    public synchronized static String nextText(Context context) {
        refresh(context);

        int key = getCurrentKey(context);
        String text = "";
        if (texts.size() > 0) {
            int index;
            // When refresh has already seeded this key, even the first call takes the else branch
            // and advances past the seed. Example: 3 texts and stored position 2 serve index 0.
            if (indexByKey.get(key) == null) {
                index = new Random().nextInt(texts.size());
                indexByKey.put(key, index);
            } else {
                index = indexByKey.get(key);
                index++;
                if (index >= texts.size()) {
                    index = 0;
                }
                indexByKey.put(key, index);
            }

            text = texts.get(index);
        }

        return text;
    }

    /**
     * Null when the current action has no valid pages.
     */
    public synchronized static CachedPage getFirstItem(Context context) {
        refresh(context);

        CachedPage firstItem = null;
        if (items.size() > 0) {
            firstItem = items.get(0);
        }

        return firstItem;
    }

    public synchronized static boolean hasItems(Context context) {
        refresh(context);
        return texts.size() > 0 || items.size() > 0;
    }

    private static void refresh(Context context) {
        Map<Integer, List<CachedPage>> pagesByType = ActionRepository.getInstance(context).getPagesByType();
        // A null or empty map leaves the previous lists and lastKey untouched.
        if (pagesByType == null || pagesByType.size() <= 0) {
            return;
        }
        int key = getCurrentKey(context);
        // lastKey is updated even when the key has no pages, so the empty lists are not rebuilt
        // until the key changes.
        if (key != lastKey) {
            if (texts.size() > 0) {
                texts.clear();
            }
            if (items.size() > 0) {
                items.clear();
            }
            List<CachedPage> list = pagesByType.get(key);
            if (list != null && list.size() > 0) {
                for (CachedPage dataItem : list) {
                    if (CachedPage.isValidType(dataItem.getType())) {
                        items.add(dataItem);
                    }
                    if (dataItem.getType() == 2 || dataItem.getType() == 0) {
                        texts.add(dataItem.getText());
                    }
                }
                // Seeded only once per key, so returning to an earlier action continues from its
                // saved position.
                if (indexByKey.get(key) == null && texts.size() > 0) {
                    indexByKey.put(key, new Random().nextInt(texts.size()));
                }
            }
            lastKey = key;
        }
    }
}
