// Stand-in for the chart library (a fork of MPAndroidChart 2): a line data set, its points and how
// they are drawn.
package f3;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class m_2 {
    final List<k_2> entries;
    String label;
    Locale locale = Locale.getDefault();
    int color = Color.BLUE;
    float lineWidth = 1f;
    int circleColor = Color.BLUE;
    int circleHoleColor = Color.WHITE;
    float circleSize = 3f;
    boolean drawCircleHole = true;
    boolean drawCircles = true;
    boolean drawValues = true;
    float valueTextSize = 10f;
    int valueTextColor = Color.BLACK;
    boolean drawHighlight = true;
    boolean drawHorizontalHighlight = true;
    int highlightColor = Color.GRAY;
    e3.i_2.a_2 axisDependency = e3.i_2.a_2.LEFT;
    k3.k_2 formatter;

    public m_2(List<k_2> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<k_2>();
        this.label = label;
    }

    /** the number locale */
    public void j0(Locale locale) {
        this.locale = locale;
    }

    /** the label */
    public void k0(String label) {
        this.label = label;
    }

    /** setColor */
    public void A(int color) {
        this.color = color;
    }

    /** setLineWidth */
    public void R(float width) {
        lineWidth = width;
    }

    /** setCircleColor */
    public void e0(int color) {
        circleColor = color;
    }

    /** setCircleColorHole */
    public void f0(int color) {
        circleHoleColor = color;
    }

    /** setCircleSize */
    public void g0(float size) {
        circleSize = size;
    }

    /** setDrawCircleHole */
    public void h0(boolean draw) {
        drawCircleHole = draw;
    }

    /** setDrawCircles */
    public void i0(boolean draw) {
        drawCircles = draw;
    }

    /** setDrawValues */
    public void B(boolean draw) {
        drawValues = draw;
    }

    /** setValueFormatter */
    public void C(k3.k_2 formatter) {
        this.formatter = formatter;
    }

    /** setValueTextColor */
    public void D(int color) {
        valueTextColor = color;
    }

    /** setValueTextSize */
    public void E(float size) {
        valueTextSize = size;
    }

    /** setDrawHighlightIndicators */
    public void K(boolean draw) {
        drawHighlight = draw;
    }

    /** setDrawHorizontalHighlightIndicator */
    public void L(boolean draw) {
        drawHorizontalHighlight = draw;
    }

    /** setHighLightColor */
    public void M(int color) {
        highlightColor = color;
    }

    /** setAxisDependency */
    public void z(e3.i_2.a_2 dependency) {
        axisDependency = dependency;
    }

    public List<k_2> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }
}
