package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/** Draws gradient shadows for corners and sides. */
public class ShadowDrawer {
    private int outerColor, middleColor, innerColor;
    private final Path path = new Path();
    // Paints for the shadow
    private final Paint fillPaint = new Paint();
    private Paint clearPaint = new Paint();
    private final Paint cornerPaint;
    private final Paint sidePaint;

    /* Shared color and stop arrays for the gradients, filled in before each draw. */
    private static final int[] radialColors = new int[4];
    /**
     * Shared by every instance and refilled on each corner draw. Only entries 0 and 3 of these
     * stops are never rewritten.
     */
    private static final float[] radialStops = {0, 0, .5f, 1};
    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = {0, .5f, 1};

    public ShadowDrawer() { this(Color.BLACK); }

    public ShadowDrawer(int shadowColor) {
        // Set up the colors, then the corner paint; the side paint starts as a copy of it.
        setShadowColor(shadowColor);
        clearPaint.setColor(Color.TRANSPARENT);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The copy is made after the corner paint is set up, so the side paint gets the same
        // dither flag and fill style.
        sidePaint = new Paint(cornerPaint);
    }

    // Drawing methods
    /** Render corner shadow, transformed by the given matrix. */
    public void drawCorner(Canvas canvas, Matrix cornerMatrix, RectF arcBounds,
                           int radius, float startAngle, float sweep) {
        // A negative sweep colors the gradient from inner to outer and builds no clip. Any other
        // sweep builds the arc wedge, grows arcBounds and reverses the colors.
        final boolean drawVerticalEdges = sweep < 0;
        Path path = this.path;
        if (drawVerticalEdges) {
            radialColors[0] = 0;
            radialColors[1] = innerColor;
            radialColors[2] = middleColor;
            radialColors[3] = outerColor;
        } else {
            // draw the corner arc
            path.rewind();
            path.moveTo(arcBounds.centerX(), arcBounds.centerY());
            path.arcTo(arcBounds, startAngle, sweep);
            path.close();
            final float center = -radius;
            // A negative inset grows the caller's arcBounds by radius on every side. For radius
            // 10, a 20x20 rect becomes 40x40.
            arcBounds.inset(center, center);

            radialColors[0] = 0;
            radialColors[1] = outerColor;
            radialColors[2] = middleColor;
            radialColors[3] = innerColor;
        }

        // draw the shadow piece of the corner
        final float radius1 = arcBounds.width() / 2f;
        // Returning here avoids dividing by zero below.
        if (radius1 <= 0) { return; }
        // Puts the transparent-to-color edge at the gradient radius minus radius. Radius 10 and
        // radius1 40 give stops {0, 0.75, 0.875, 1}.
        final float innerRatio = 1f - radius / radius1;
        radialStops[1] = innerRatio;
        radialStops[2] = innerRatio + ((1f - innerRatio) / 2f);

        RadialGradient gradient = new RadialGradient(arcBounds.centerX(), arcBounds.centerY(),
                radius1, radialColors, radialStops, Shader.TileMode.CLAMP);
        cornerPaint.setShader(gradient);
        canvas.save();
        canvas.concat(cornerMatrix);
        // Squashes the circular gradient into the bounds' shape. A rect 80 wide and 40 high scales
        // y by 0.5.
        canvas.scale(1, arcBounds.height() / arcBounds.width());
        if (!drawVerticalEdges) {
            // Leaves out the wedge built above, so the shadow is not painted inside it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }

        canvas.drawArc(arcBounds, startAngle, sweep, true, cornerPaint);
        canvas.restore();
    }

    public void drawSide(Canvas canvas, Matrix sideMatrix, RectF edgeBounds, int radius) {
        // Grows the caller's rect upward by radius and keeps the bottom in place. Top 10, bottom
        // 50 and radius 5 become top 5, bottom 50.
        edgeBounds.bottom += radius;
        edgeBounds.offset(0, -radius);
        // vertical gradient from the inner color at the top to the outer color at the bottom
        linearColors[0] = innerColor;
        linearColors[1] = middleColor;
        linearColors[2] = outerColor;
        sidePaint.setShader(new LinearGradient(edgeBounds.left, edgeBounds.top, edgeBounds.left,
                edgeBounds.bottom, linearColors, linearStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(sideMatrix);
        canvas.drawRect(edgeBounds, sidePaint);
        canvas.restore();
    }

    public Paint getFillPaint() { return fillPaint; }

    /** Derives the gradient colors of the shadow from the given base color. */
    public void setShadowColor(int shadowColor) {
        // Alphas are out of 255, and the base color's own alpha is replaced. The fill paint takes
        // the outer color.
        this.outerColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        this.middleColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        this.innerColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        fillPaint.setColor(outerColor);
    }
}
