/*
 * Hosts a horizontally scrolling strip of three rows built from one chart: chord diagram cards, a
 * ChartView and fingering cards. setChart stores the chart and its duration and rebuilds all three
 * rows, placing each card at toPixel of the entry's first time plus head width plus the chart's
 * left margin, the same x as that entry's marks on the chart. Card clicks and scroll changes go to
 * optional listeners with the entry's index, touch scrolling can be switched off, and a scan image
 * can be moved to a scroll position.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.airsaid.library.widget.ChordView;

import java.util.List;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.chordlib.model.Chord;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.customchord.fingering.ChordUtils;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.model.ChordGameChart;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util.Analytics;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public class CustomChordLayout extends HorizontalScrollView {

    private static final String TAG = "CustomChordLayout";

    private ViewGroup chordImageContainer;
    private ViewGroup chartContainer;
    private ViewGroup fingeringContainer;

    /**
     * Raw pixel values, not dimension resources; head and foot widths are handed to ChartView and
     * the left margin is added to every card's offset.
     */
    private int headWidth = 170;
    private int footWidth = 170;
    private int chartLeftMargin = 140;
    private int chartRightMargin = 140;

    private ChordGameChart chartData;//数据
    private int chartTime;//时长

    /**
     * When false, touch events are refused so the user cannot drag the strip, while
     * scrollToPosition still scrolls.
     */
    private boolean scrollEnabled = true;

    private ImageView scanImageView;

    public interface OnClickedChordImageListener {
        void onChordImageClicked(String chordName, Chord chord, int index);
    }

    public interface OnClickedFingerListener {
        void onFingeringClicked(ChordGameChart.GameInfo chordGameInfo, int index);
    }

    public interface OnScrollChangedListener {
        void onScrolled(CustomChordLayout customChordLayout, int x, int y, int oldX, int oldY);
    }

    private OnClickedChordImageListener chordImageListener;
    private OnClickedFingerListener fingerListener;
    private OnScrollChangedListener scrollListener;

    public CustomChordLayout(Context context) {
        this(context, null);
    }

    public CustomChordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomChordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        setFillViewport(true);
        // The inflated layout must provide all four ids looked up below; the chart container's
        // click only logs an analytics event and stays set across rebuilds because refreshViews
        // removes only children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_chord, this, true);
        chordImageContainer = findViewById(R.id.chordImageLayout);
        chartContainer = findViewById(R.id.chartLayout);
        fingeringContainer = findViewById(R.id.fingeringLayout);
        scanImageView = findViewById(R.id.scanImage);
        chartContainer.setOnClickListener((View v)-> trackTabClick(v));
    }

    private static void trackTabClick(View v){
        Analytics.logEvent("customSong", "clk_tab", "none");
    }

    public void setChart(ChordGameChart chartData, int chartTime) {
        this.chartData = chartData;
        this.chartTime = chartTime;

        refreshViews();
    }

    public void setOnClickedChordImageListener(OnClickedChordImageListener listener) {
        chordImageListener = listener;
    }

    public void setOnClickedFingerListener(OnClickedFingerListener listener) {
        fingerListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    private void refreshViews() {
        // Containers are emptied before the null check, so passing a null chart clears everything.
        chordImageContainer.removeAllViews();
        chartContainer.removeAllViews();
        fingeringContainer.removeAllViews();

        if (chartData == null) {
            return;
        }

        addChordImages();
        addChart();
        addFingerings();
    }

    private void addChordImages() {
        List<ChordGameChart.GameInfo> chordList = chartData.getGameInfo();
        for (int i = 0; i < chordList.size(); i++) {
            ChordGameChart.GameInfo chordInfo = chordList.get(i);
            String chordsName = chordInfo.getChordsName();
            // Entries whose chord name is found in neither chord list get no card, but later cards
            // keep their own list index, so indices seen by the listener can skip values.
            Chord chord = ChordUtils.findChord(chartData, chordsName);
            if (chord == null) {
                continue;
            }

            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_chord_image, chordImageContainer, false);

            // Copied into an effectively final local so the lambda captures this entry's index.
            int index = i;
            cardView.setOnClickListener((View v)-> onChordImageClicked(chordsName, chord, index, v));

            TextView chordNameTv = cardView.findViewById(R.id.chordName);
            chordNameTv.setText(chordsName);

            ChordView chordView = cardView.findViewById(R.id.chordView);
            chordView.setChord(chord);

            MarginLayoutParams layoutParams = (MarginLayoutParams) cardView.getLayoutParams();
            // Requires at least one time. A first time of 1000 gives 400 + 170 + 140 = 710 pixels,
            // the chart's mark x of 570 plus its left margin of 140.
            layoutParams.leftMargin = ChordUtils.toPixel(chordInfo.getTimes()[0]) + headWidth + chartLeftMargin;
            cardView.setLayoutParams(layoutParams);

            chordImageContainer.addView(cardView);
        }
    }

    private void onChordImageClicked(String chordsName, Chord chord, int index, View v) {
        if (chordImageListener != null) {
            chordImageListener.onChordImageClicked(chordsName, chord, index);
        }
    }

    private void addChart() {
        ChartView chartView = (ChartView) LayoutInflater.from(getContext()).inflate(R.layout.layout_chart_view, chartContainer, false);
        // The middle width scales the whole duration at the mark rate: 10000 gives 4000, so the
        // view is 4340 wide with 170 head and foot.
        int midWidth = ChordUtils.toPixel(chartTime);
        chartView.setChartMidWidth(midWidth);
        chartView.setChartHeadWidth(headWidth);
        chartView.setChartFootWidth(footWidth);
        chartView.setWidth(midWidth + headWidth + footWidth);
        chartView.setMargins(chartLeftMargin, 0, chartRightMargin, 0);
        chartView.setData(chartData);

        chartContainer.addView(chartView);
    }

    private void addFingerings() {
        List<ChordGameChart.GameInfo> chordList = chartData.getGameInfo();


        // Every masked card gets its own copy of this drawable, so each keeps its own bounds and
        // callback.
        ColorDrawable maskForeground = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.black_mask_custom_chord));
        for (int i = 0; i < chordList.size(); i++) {
            ChordGameChart.GameInfo chordInfo = chordList.get(i);
            CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.layout_fingering_view, fingeringContainer, false);
            int index = i;
            cardView.setOnClickListener((View v)-> onFingeringClicked(chordInfo, index, v));

            int[] strings = chordInfo.getString();

            LinearLayout layout = cardView.findViewById(R.id.fingerContainer);
            // Dimensions come back as floats and are cast down, so fractional pixels are
            // truncated.
            int paddingVertical = (int) getResources().getDimension(R.dimen.px_20);
            int paddingHorizontal = (int) getResources().getDimension(R.dimen.px_40);
            float textSize = getResources().getDimension(R.dimen.px_36);

            for (int j = 0; j < strings.length; j++) {
                int code = strings[j];

                TextView textView = new TextView(getContext());
                // The first code of each entry gets a different background from the rest.
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), j == 0 ? R.color.yellow_custom_chord_3 : R.color.yellow_custom_chord_1));
                textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                // Plain string numbers show as digits and stroke codes as d or u; 61 shows d.
                textView.setText(ChordUtils.encodeStringCode(code));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(Color.BLACK);

                layout.addView(textView);
            }

            MarginLayoutParams layoutParams = (MarginLayoutParams) cardView.getLayoutParams();
            layoutParams.leftMargin = ChordUtils.toPixel(chordInfo.getTimes()[0]) + headWidth + chartLeftMargin;
            cardView.setLayoutParams(layoutParams);

            int chordStringCount = strings.length;
            // A card is dimmed when no optional fingering has the same number of codes; a null
            // optional list dims every card.
            boolean hasSimilar = ChordUtils.hasStringCount(chartData.getOptionalFingering(), chordStringCount);
            if (!hasSimilar) {
                cardView.setForeground(maskForeground.getConstantState().newDrawable());
            }

            fingeringContainer.addView(cardView);
        }
    }

    private void onFingeringClicked(ChordGameChart.GameInfo chordGameInfo, int index, View v) {
        if (fingerListener != null) {
            fingerListener.onFingeringClicked(chordGameInfo, index);
        }
    }

    public void scrollToPosition(int x) {
        // The scroll animates while the scan image jumps at once to the same x.
        smoothScrollTo(x, 0);
        setScanPosition(x);
    }

    public void setScanPosition(int x) {
        // Uses translation, so the scan image moves without a new layout pass.
        scanImageView.setTranslationX(x);
    }

    public void setEnabledScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            // Returning false leaves the gesture unhandled here, so drags do not scroll.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs for every scroll change, including animated scrolls from scrollToPosition, not only
        // user drags.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }
}
