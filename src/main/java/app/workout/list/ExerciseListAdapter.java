/*
 * Feeds a RecyclerView from a list of BaseCard items, picking one of three holder kinds from each
 * card's view type: a weight row, a container that hosts a ready-made View, and an exercise row.
 * onCreateViewHolder picks the layout and holder from the view type, and onBindViewHolder branches
 * on the holder's class, so those two methods must agree on which type maps to which holder.
 * Exercise thumbnails are sized from one item width shared by all rows, measured once on the first
 * pre-draw and reused afterwards. Weight values are stored in pounds and converted for display
 * using the unit saved in PreferenceStore.
 */
package app.workout.list;

import app.feedback.UnitConverter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.dralavia.sevenminspro.R;

import java.util.ArrayList;
import java.util.Collections;

import app.cachedb.PreferenceStore;

import app.health.model.BaseCard;
import app.health.model.LayoutCard;
import app.health.model.ToggleCard;
import app.health.model.ValueCard;

import ui.holder.ContainerHolder;
import ui.holder.ExerciseHolder;
import ui.holder.WeightHolder;

public class ExerciseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Width of an exercise thumbnail in pixels, shared by every row; 0 means it has not been
     * measured yet, and applyImageHeight waits for a pre-draw pass until it is set.
     */
    private int itemWidth = 0;

    private Activity activity;
    private ArrayList<BaseCard> items;
    private ExerciseHolder.OnExerciseClickListener clickListener;
    private WeightHolder.OnWeightClickListener weightListener;
    private String newLabel, enterWeightTip, instructionText;

    public ExerciseListAdapter(Activity activity, ArrayList<BaseCard> items,
                               ExerciseHolder.OnExerciseClickListener clickListener, WeightHolder.OnWeightClickListener weightListener) {
        this.activity = activity;
        // The adapter keeps its own list of the same card references, so adding or removing cards
        // in the caller's list later does not change what the adapter shows.
        this.items = new ArrayList<>(items);
        Collections.copy(this.items, items);
        this.clickListener = clickListener;
        this.weightListener = weightListener;

        // These strings are read once here so that binding a row does not fetch resources each
        // time.
        enterWeightTip = this.activity.getString(R.string.enter_weight_tip);
        instructionText = this.activity.getString(R.string.instruction);
        newLabel = this.activity.getString(R.string.text_new);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list rather than returning null.
     */
    public BaseCard getItem(int position) {
        if (this.items != null) {
            return this.items.get(position);
        }
        return null;
    }

    /**
     * Returns the adapter's own list, so a caller that changes it must also call a notify method
     * for the RecyclerView to redraw.
     */
    public ArrayList<BaseCard> getItems() {
        return items;
    }

    /**
     * Writes the new weight only when the first card is a weight card (view type 0) and then
     * redraws just that row; in an empty list, or when the first row is of another type, nothing
     * happens.
     */
    public void updateWeight(double weight) {
        if (this.items == null || items.size() < 1)
            return;
        BaseCard card = items.get(0);
        if (card.getViewType() == 0) {
            ValueCard weightCard = (ValueCard) card;
            weightCard.setValue(weight);
            notifyItemChanged(0);
        }
    }

    private BaseCard getItemAt(int pos) {
        return items.get(pos);
    }

    /**
     * Converts a pound value with the saved unit: unit 0 adds the pounds label, and any other unit
     * adds the lower-cased kilogram label. The number comes from formatDecimal(2, …) and is
     * followed by a space.
     */
    private String formatWeight(double weightLb) {
        int unit = PreferenceStore.getWeightUnit(activity);

        String weight = UnitConverter.formatDecimal(2, UnitConverter.convertWeight(weightLb, unit)) + " ";
        if (unit == 0) {
            weight += activity.getString(R.string.lbs);
        } else {
            weight += activity.getString(R.string.kg).toLowerCase();
        }
        return weight;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The card's own view type drives both onCreateViewHolder and onBindViewHolder, so a card must
     * report a type that has a matching holder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Only delegates to the base class, as do the detach, window and recycle overrides below.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BaseCard item = getItemAt(position);
        if (holder instanceof WeightHolder) {

            WeightHolder itemHolder = (WeightHolder) holder;
            double weight = ((ValueCard) item).getValue();
            // A stored weight of zero counts as "not entered yet": it shows the tip in gray at
            // 16sp, while any other value shows the converted weight in light blue at 24sp.
            if (Double.compare(weight, 0) != 0) {
                itemHolder.weightText.setTextColor(activity.getResources().getColor(R.color.light_blue));
                itemHolder.weightText.setText(formatWeight(weight));
                itemHolder.weightText.setTextSize(24);
            } else {
                itemHolder.weightText.setTextColor(activity.getResources().getColor(R.color.md_text_gray));
                // If the cached tip came back empty, the resource is read again.
                if (TextUtils.isEmpty(enterWeightTip)) {
                    itemHolder.weightText.setText(activity.getString(R.string.enter_weight_tip));
                } else {
                    itemHolder.weightText.setText(enterWeightTip);
                }
                itemHolder.weightText.setTextSize(16);
            }
            // The listener is set on each bind because a recycled holder may have been created
            // before this adapter had its listener.
            itemHolder.listener = weightListener;
        } else if (holder instanceof ContainerHolder) {

            ContainerHolder itemHolder = (ContainerHolder) holder;
            View v = ((LayoutCard) item).getLayout();
            // A recycled holder may still show another card's view, so the container is emptied
            // first. A view can have only one parent, and addView throws if it still has one.
            // This clears every child of the old parent, not only v.
            itemHolder.container.removeAllViews();
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeAllViews();
            }

            itemHolder.container.addView(v);
        } else {
            // Every holder that is not a weight or container holder is treated as an exercise
            // holder, which matches onCreateViewHolder for view types 1, 3 and any other value.
            ExerciseHolder itemHolder = (ExerciseHolder) holder;
            itemHolder.listener = clickListener;

            itemHolder.titleText.setText(item.getSubtitle());
            // The detail text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            itemHolder.subtitleText.setText(Html.fromHtml(item.getDetail()));
            itemHolder.descriptionText.setText(item.getCaption());
            if (!TextUtils.isEmpty(instructionText)) {
                itemHolder.instructionButton.setText(instructionText);
            }
            if (item.isSelectable()) {
                itemHolder.instructionButton.setVisibility(View.VISIBLE);
            } else {
                itemHolder.instructionButton.setVisibility(View.GONE);
            }

            // Only some inflated layouts have this view, so a null check is needed before it is
            // shown or hidden; whether the label appears depends on the card's priority as checked
            // by PreferenceStore.
            if (itemHolder.newLabel != null) {
                if (PreferenceStore.isNewWorkout(activity, item.getPriority())) {
                    if (!TextUtils.isEmpty(newLabel)) {
                        itemHolder.newLabel.setText(newLabel);
                    }
                    itemHolder.newLabel.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.newLabel.setVisibility(View.GONE);
                }
            }
            itemHolder.startButton.setText(item.getSummary());

            // Only type 1 rows get their thumbnail height resized and a lock overlay that follows
            // the card's highlighted flag; type 3 rows keep the layout's height and always hide
            // the lock.
            if (item.getViewType() == 1 /* EXERCISE */) {
                applyImageHeight(itemHolder.thumbnail, item.getPriority());
                itemHolder.itemLayout.setVisibility(View.VISIBLE);
                // The card's title is passed to Glide as the image to load, and its source data is
                // kept in the disk cache.
                Glide.with(activity).load(item.getTitle()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemHolder.thumbnail);
                boolean isLocked = ((ToggleCard) item).isHighlighted();
                if (isLocked) {
                    itemHolder.lockedView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.lockedView.setVisibility(View.GONE);
                }
            } else if (item.getViewType() == 3/* 30days */) {
                itemHolder.itemLayout.setVisibility(View.VISIBLE);
                Glide.with(activity).load(item.getTitle()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(itemHolder.thumbnail);
                itemHolder.lockedView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * The type passed in is the card's priority, not its view type. On the first call the width is
     * not yet known, so the height is set in a one-time pre-draw listener that records the
     * measured width and then removes itself; returning true lets that frame draw.
     */
    private void applyImageHeight(final ImageView view, final int type) {
        if (itemWidth <= 0) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemWidth = view.getMeasuredWidth();
                    setImageHeight(view, type);
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        } else {
            setImageHeight(view, type);
        }
    }

    private void setImageHeight(ImageView view, int type) {
        if (type == 0) {
            // Multiplying before dividing keeps integer precision: with a width of 1080, priority
            // 0 gives 292 × 1080 / 688 = 458, and any other priority gives 280 × 1080 / 688 = 439.
            view.getLayoutParams().height = 292 * itemWidth / 688;
        } else {
            view.getLayoutParams().height = 280 * itemWidth / 688;
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v;
        // Type 0 uses the weight layout and type 2 the container layout; type 3 uses the 30-day
        // layout, and every other type falls back to the workout layout, all three with
        // ExerciseHolder.
        if (type == 0) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.workout_tab_item_weight, viewGroup, false);
            return new WeightHolder(v);
        } else if (type == 2) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.workout_tab_item_native_ads, viewGroup, false);
            return new ContainerHolder(v);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(type == 3 ? R.layout.workout_tab_item_30days : R.layout.workout_tab_item_workout, viewGroup, false);
            return new ExerciseHolder(v);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
