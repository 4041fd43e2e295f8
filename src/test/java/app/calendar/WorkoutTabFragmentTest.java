/*
 * IndexActivity is launched with the decoder and signature shadows, and its workout list is laid
 * out tall enough to create a holder for each card. Cards are found by their title text. One check
 * is the classic card's new label; another is that Start on the abs card starts
 * WorkoutPreviewActivity with an int extra of 1. A second test binds one container holder to two
 * layout cards in turn.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.sevenminspro.IndexActivity;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.WorkoutPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.base.StringDecoder;
import app.health.model.BaseCard;
import app.health.model.LayoutCard;
import app.workout.list.ExerciseListAdapter;
import tries.ShadowDecoder;
import tries.ShadowSignatureChecks;
import ui.holder.ContainerHolder;
import ui.holder.ExerciseHolder;

/** The Workouts tab lists the workout cards; a card's Start opens its preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDecoder.class, ShadowSignatureChecks.Integrity.class,
        ShadowSignatureChecks.Security.class, ShadowSignatureChecks.Signature.class})
public class WorkoutTabFragmentTest {

    // Walks every adapter position. findViewHolderForAdapterPosition returns null for positions
    // without a laid-out holder, so a card off screen counts as missing and ends in an
    // AssertionError that names its title.
    private static ExerciseHolder card(RecyclerView list, int title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof ExerciseHolder && ((ExerciseHolder) holder).titleText.getText().toString()
                    .equals(list.getContext().getString(title))) {
                return (ExerciseHolder) holder;
            }
        }
        throw new AssertionError("no card " + list.getContext().getString(title));
    }

    @Test
    public void startOnAWorkoutCardOpensItsPreview() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An exact 720 × 4000 measure and layout gives the list room to create holders for the
        // cards searched below.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);

        ExerciseHolder classic = card(list, R.string.classic);
        assertEquals(View.VISIBLE, classic.newLabel.getVisibility());

        card(list, R.string.abs_workout).startButton.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Other activities may have been started first. Intents are skipped until one names
        // WorkoutPreviewActivity; an intent with no component is never a match.
        while (intent != null && !WorkoutPreviewActivity.class.getName().equals(intent.getComponent() == null
                ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        // -1 is the default returned when the extra is absent, so the assertion fails if the key
        // is missing.
        assertEquals(1, intent.getIntExtra(StringDecoder.decode("", ""), -1));
    }

    @Test
    public void recycledContainerShowsOnlyTheCardItIsBoundTo() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ArrayList<BaseCard> cards = new ArrayList<>(Arrays.asList(new LayoutCard(activity), new LayoutCard(activity)));
        ExerciseListAdapter adapter = new ExerciseListAdapter(activity, cards, null, null);
        // View type 2 gives a ContainerHolder; the parent is a throwaway FrameLayout.
        ContainerHolder holder = (ContainerHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 2);
        adapter.onBindViewHolder(holder, 0);
        // Binding the same holder to a second card must replace the first card's layout, not add
        // to it: one child, and it is the second card's layout.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(1, holder.container.getChildCount());
        assertSame(((LayoutCard) cards.get(1)).getLayout(), holder.container.getChildAt(0));
    }
}
