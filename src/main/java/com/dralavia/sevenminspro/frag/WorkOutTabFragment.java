/*
 * Shows the workout tab: four workout cards (classic, abs, butt, leg), each with an image, an
 * instruction button and a start button, plus two native ad containers. onCreateView binds every
 * view, then setupButtons picks each card's state and click handlers, then loadAd hooks the layout
 * pass. Classic can always be started. Abs, butt and leg start only if proUnlocked, a saved
 * preference flag or the UnlockStore singleton says so; otherwise they show a lock overlay and an
 * unlock label. Card images are decoded at their measured width on the first pre-draw, and
 * onDestroy recycles the bitmaps the image views still hold.
 */
package com.dralavia.sevenminspro.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.sevenminspro.ExerciseActivity;
import com.dralavia.sevenminspro.InstructionActivity;
import com.dralavia.sevenminspro.R;
import com.dralavia.sevenminspro.data.UnlockStore;
import com.dralavia.sevenminspro.data.PrefHelper;
import com.dralavia.sevenminspro.utils.ImageLoader;
import com.dralavia.sevenminspro.utils.LanguageUtil;

public class WorkOutTabFragment extends BaseFragment {

    /**
     * Host activity captured in onAttach and used as the Context for intents, preferences and
     * resource URIs, so the view methods below need onAttach to have run first.
     */
    private Activity activity;
    /**
     * When true, abs, butt and leg skip their per-workout unlock checks in setupButtons.
     */
    private boolean proUnlocked = false;
    /**
     * Measured width of the classic image, recorded by the pre-draw listener in loadAd.
     */
    private int imageWidth = 0;
    private View rootView;
    private ImageView classicImage;
    private View classicLocked;
    private Button classicInstructionButton;
    private Button classicStartButton;
    private ImageView absImage;
    private View absLocked;
    private Button absInstructionButton;
    private Button absStartButton;
    private ImageView buttImage;
    private View buttLocked;
    private Button buttInstructionButton;
    private Button buttStartButton;
    private ImageView legImage;
    private View legLocked;
    private Button legInstructionButton;
    private Button legStartButton;
    private View nativeAd1View;
    private ImageView nativeAd1Image;
    private TextView nativeAd1Text;
    private Button nativeAd1Button;
    private View nativeAd2View;
    private ImageView nativeAd2Image;
    private TextView nativeAd2Text;
    private Button nativeAd2Button;
    private final Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            LanguageUtil.setLanguage(activity, PrefHelper.getInt(activity, "langage_index", -1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_workout_tab, null);
        // Order matters: setupButtons and loadAd read the fields bindViews fills, and an unbound
        // field would throw a NullPointerException there.
        bindViews(rootView);
        setupButtons();
        loadAd(activity, rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        classicImage = rootView.findViewById(R.id.imageview_classic);
        classicLocked = rootView.findViewById(R.id.view_locked_classic);
        classicInstructionButton = rootView.findViewById(R.id.button_instruction_classic);
        classicStartButton = rootView.findViewById(R.id.button_start_classic);

        absImage = rootView.findViewById(R.id.imageview_abs);
        absLocked = rootView.findViewById(R.id.view_locked_abs);
        absInstructionButton = rootView.findViewById(R.id.button_instruction_abs);
        absStartButton = rootView.findViewById(R.id.button_start_abs);

        buttImage = rootView.findViewById(R.id.imageview_butt);
        buttLocked = rootView.findViewById(R.id.view_locked_butt);
        buttInstructionButton = rootView.findViewById(R.id.button_instruction_butt);
        buttStartButton = rootView.findViewById(R.id.button_start_butt);

        legImage = rootView.findViewById(R.id.imageview_leg);
        legLocked = rootView.findViewById(R.id.view_locked_leg);
        legInstructionButton = rootView.findViewById(R.id.button_instruction_leg);
        legStartButton = rootView.findViewById(R.id.button_start_leg);

        nativeAd1View = rootView.findViewById(R.id.view_native_ad1);
        nativeAd1Image = rootView.findViewById(R.id.imageview_native_ad1);
        nativeAd1Text = rootView.findViewById(R.id.textview_native_ad1);
        nativeAd1Button = rootView.findViewById(R.id.button_native_ad1);
        nativeAd2View = rootView.findViewById(R.id.view_native_ad2);
        nativeAd2Image = rootView.findViewById(R.id.imageview_native_ad2);
        nativeAd2Text = rootView.findViewById(R.id.textview_native_ad2);
        nativeAd2Button = rootView.findViewById(R.id.button_native_ad2);
    }

    /**
     * Workout indices are fixed: classic 0, abs 1, butt 2, leg 3. The same index goes to
     * InstructionActivity as "from" and to ExerciseActivity as "type".
     */
    private void setupButtons() {
        // setup classic
        loadImage(classicImage, R.drawable.classic);
        // Classic has no lock check: its overlay is GONE, so it takes no space and loadImage never
        // resizes it.
        classicLocked.setVisibility(View.GONE);
        classicStartButton.setText(R.string.start);
        classicInstructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstruction(0);
            }
        });
        classicStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExercise(0);
            }
        });

        // setup abs
        loadImage(absImage, R.drawable.abs);
        absInstructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstruction(1);
            }
        });
        // Any one of three sources unlocks abs; the preference flag reads as false when it has
        // never been saved.
        if (proUnlocked
                || PrefHelper.getBoolean(activity, "unlock_abs", false)
                || UnlockStore.getInstance(activity).absUnlocked
                ) {
            // INVISIBLE hides the overlay but keeps its layout space; because it is then not
            // shown, loadImage leaves its size alone.
            absLocked.setVisibility(View.INVISIBLE);
            absStartButton.setText(R.string.start);
            absStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startExercise(1);
                }
            });
        } else {
            absLocked.setVisibility(View.VISIBLE);
            // A locked card reuses its start button as an unlock button that calls unlockWorkout
            // with the card's index.
            absStartButton.setText(R.string.unlock);
            absStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockWorkout(1);
                }
            });
        }

        // setup butt
        loadImage(buttImage, R.drawable.butt);
        buttInstructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstruction(2);
            }
        });
        if (proUnlocked
                || PrefHelper.getBoolean(activity, "unlock_ass", false)
                || UnlockStore.getInstance(activity).buttUnlocked
                ) {
            buttLocked.setVisibility(View.INVISIBLE);
            buttStartButton.setText(R.string.start);
            buttStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startExercise(2);
                }
            });
        } else {
            buttLocked.setVisibility(View.VISIBLE);
            buttStartButton.setText(R.string.unlock);
            buttStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockWorkout(2);
                }
            });
        }

        // setup leg
        loadImage(legImage, R.drawable.leg);
        legInstructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstruction(3);
            }
        });
        if (proUnlocked
                || PrefHelper.getBoolean(activity, "unlock_leg", false)
                || UnlockStore.getInstance(activity).legUnlocked
                ) {
            legLocked.setVisibility(View.INVISIBLE);
            legStartButton.setText(R.string.start);
            legStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startExercise(3);
                }
            });
        } else {
            legLocked.setVisibility(View.VISIBLE);
            legStartButton.setText(R.string.unlock);
            legStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockWorkout(3);
                }
            });
        }
    }

    private void hideNativeAds() {
        nativeAd1View.setVisibility(View.GONE);
        nativeAd2View.setVisibility(View.GONE);
        Log.v("WorkOutTabFragment", "load native ads start");
    }

    /**
     * Opens instructions through the host activity without finishing it, so back returns to this
     * tab.
     */
    private void openInstruction(int which) {
        Intent intent = new Intent(activity, InstructionActivity.class);
        intent.putExtra("from", which);
        activity.startActivity(intent);
    }

    /**
     * Launches ExerciseActivity with the workout index as "type", then finishes the host activity,
     * so back from the exercise does not return here. The fragment must still be attached when a
     * start button is pressed.
     */
    public void startExercise(int which) {
        // start exercise
        Intent intent = new Intent(activity, ExerciseActivity.class);
        intent.putExtra("type", which);
        startActivity(intent);
        activity.finish();
    }

    private void unlockWorkout(int index) {
    }

    /**
     * Defers decoding until the view's first pre-draw, when layout has set its measured width, so
     * the bitmap is scaled to the on-screen width rather than to the drawable's full size. The
     * resource is addressed as an android.resource URI built from the package name and the
     * resource id.
     */
    private void loadImage(final ImageView imageView, final int resId) {
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int width = imageView.getMeasuredWidth();
                Bitmap bitmap = ImageLoader.decodeScaledBitmap(activity,
                        width,
                        Uri.parse("android.resource://" + activity.getPackageName() + "/" + resId));
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    // Each decoded bitmap also resizes every lock overlay that is currently shown
                    // (VISIBLE, with visible ancestors) to the bitmap's size. For example, a
                    // 720x400 bitmap gives each shown overlay 720x400 layout params, and a later
                    // decode overwrites an earlier size.
                    if (absLocked.isShown()) {
                        absLocked.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap
                                .getHeight()));
                    }
                    if (buttLocked.isShown()) {
                        buttLocked.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap
                                .getHeight()));
                    }
                    if (legLocked.isShown()) {
                        legLocked.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap
                                .getHeight()));
                    }
                }
                // Removed after one run so the decode happens once; returning true lets the frame
                // draw.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public static WorkOutTabFragment newInstance() {
        return new WorkOutTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the base ad setup first. Then, on the classic image's first pre-draw, it records that
     * image's width and hides both native ad containers (GONE, so they take no space). This
     * listener sits next to the one loadImage already registered on the same view in setupButtons.
     */
    @Override
    public void loadAd(Activity activity, View rootView) {
        super.loadAd(activity, rootView);
        classicImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imageWidth = classicImage.getMeasuredWidth();
                hideNativeAds();
                classicImage.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleImages();
    }

    /**
     * Each image view's bitmap is recycled and then its drawable cleared, so the view never tries
     * to draw a recycled bitmap. Any non-null drawable is cast to BitmapDrawable, so only bitmap
     * drawables may be set on these six views.
     */
    private synchronized void recycleImages() {
        if (classicImage.getDrawable() != null) {
            ((BitmapDrawable) classicImage.getDrawable()).getBitmap().recycle();
            classicImage.setImageDrawable(null);
        }
        if (absImage.getDrawable() != null) {
            ((BitmapDrawable) absImage.getDrawable()).getBitmap().recycle();
            absImage.setImageDrawable(null);
        }
        if (buttImage.getDrawable() != null) {
            ((BitmapDrawable) buttImage.getDrawable()).getBitmap().recycle();
            buttImage.setImageDrawable(null);
        }
        if (legImage.getDrawable() != null) {
            ((BitmapDrawable) legImage.getDrawable()).getBitmap().recycle();
            legImage.setImageDrawable(null);
        }
        if (nativeAd1Image.getDrawable() != null) {
            ((BitmapDrawable) nativeAd1Image.getDrawable()).getBitmap().recycle();
            nativeAd1Image.setImageDrawable(null);
        }
        if (nativeAd2Image.getDrawable() != null) {
            ((BitmapDrawable) nativeAd2Image.getDrawable()).getBitmap().recycle();
            nativeAd2Image.setImageDrawable(null);
        }
    }
}
