/*
 * Binds the views of one exercise row for a RecyclerView and turns taps into two callbacks that
 * carry the adapter position. The instruction button calls onInstructionClick, while the start
 * button, the thumbnail and the locked overlay all call onStartClick, so tapping the image or
 * locked area acts like start. Taps are ignored until a listener is set.
 */
package ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.sevenminspro.R;

public class ExerciseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final View itemLayout;
    public final ImageView thumbnail;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final View lockedView;
    public final Button instructionButton;
    public final Button startButton;
    public final TextView newLabel;

    /**
     * May stay null, in which case every tap does nothing.
     */
    public OnExerciseClickListener listener;

    public ExerciseHolder(View view) {
        super(view);

        // View
        itemLayout = view.findViewById(R.id.view_item);
        thumbnail = view.findViewById(R.id.imageview);
        thumbnail.setOnClickListener(this);

        lockedView = view.findViewById(R.id.view_locked);
        lockedView.setOnClickListener(this);

        // TextView
        titleText = view.findViewById(R.id.title);
        subtitleText = view.findViewById(R.id.sub_title);
        descriptionText = view.findViewById(R.id.description);
        newLabel = view.findViewById(R.id.label_new);

        // Button
        instructionButton = view.findViewById(R.id.button_instruction);
        instructionButton.setOnClickListener(this);

        startButton = view.findViewById(R.id.button_start);
        startButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being laid out
        // or removed, and that value is passed on unchanged.
        if (v.getId() == R.id.button_instruction) {
            // 点击了说明书按钮
            if (listener != null) {
                listener.onInstructionClick(getAdapterPosition());
            }

        } else if (v.getId() == R.id.button_start || v.getId() == R.id.imageview || v.getId() == R.id.view_locked) {
            // 点击了开始按钮
            if (listener != null) {
                listener.onStartClick(getAdapterPosition());
            }
        }

    }

    /**
     * Receives positions, not items, so the receiver must look the item up in its own data.
     */
    public interface OnExerciseClickListener {
        void onInstructionClick(int itemPosition);

        void onStartClick(int itemPosition);
    }
}
