// Stand-in for the LuckyWheel library's LuckyWheelView (not served here): a pie of coloured
// segments that spins to a chosen segment under a pointer at the top.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import java.util.Collections;
import java.util.List;
import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<LuckyItem> items = Collections.emptyList();
    private int rounds;
    private boolean touchEnabled;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        invalidate();
    }

    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    /**
     * This stub only stores the touch flag and no touch handler reads it, whereas the LuckyWheel
     * library's view lets the user spin the wheel by touch when it is enabled.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Segment i's middle lies (i + 0.5) sweeps clockwise from the top; turn it back to the top. */
    public void startLuckyWheelWithTargetIndex(int index) {
        float sweep = 360f / items.size();
        setRotation(getRotation() % 360);
        animate().rotation(360 * (rounds + 1) - (index + 0.5f) * sweep).setDuration(3000)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> listener.LuckyRoundItemSelected(index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        float sweep = 360f / items.size();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            float start = -90 + i * sweep;
            segmentPaint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, segmentPaint);
            int c = item.color;
            boolean light = Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 > 160_000;
            textPaint.setColor(light ? Color.BLACK : Color.WHITE);
            double middle = Math.toRadians(start + sweep / 2);
            canvas.drawText(item.topText, cx + (float) Math.cos(middle) * radius * 0.65f,
                    cy + (float) Math.sin(middle) * radius * 0.65f + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
