/*
 * Builds the outline of a rectangle whose four corners and four edges come from pluggable
 * treatments in a ShapeAppearanceModel. calculatePath first builds each corner in a local frame
 * and places it at its bounds corner with a translate-and-rotate matrix. It then walks the corners
 * clockwise from top-right, joining them with lines and adding the edge that runs to the next
 * corner. Edges that overlap a corner go into a separate path that is unioned in at the end. All
 * scratch paths, points and matrices are reused fields, so calls on one instance must not overlap.
 */
package com.android.launcher3;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;

public class ShapePathProvider {

    /**
     * Lazy-holder singleton: the JVM creates the instance only when InstanceHolder is first
     * touched, and class initialisation runs just once.
     */
    public static class InstanceHolder {
        public static final ShapePathProvider instance = new ShapePathProvider();
    }

    /**
     * Indexed by corner: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left.
     */
    public final ShapePath[] cornerPaths = new ShapePath[4];
    public final Matrix[] cornerTransforms = new Matrix[4];
    /**
     * Entry i places the edge leaving corner i toward corner (i + 1) % 4, so 0 is the right edge
     * and 3 is the top edge.
     */
    public final Matrix[] edgeTransforms = new Matrix[4];
    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    public final Path boundsPath = new Path();
    public final ShapePath edgeShapePath = new ShapePath();
    public final float[] tempPoints = new float[2];
    public final float[] tempPoints2 = new float[2];
    public final Path tempPath = new Path();
    public final Path cornerPath = new Path();

    /**
     * When false, every edge is appended straight to the output path without testing for overlap.
     */
    public boolean intersectionCheckEnabled = true;

    public ShapePathProvider() {
        for (int index = 0; index < 4; ++index) {
            cornerPaths[index] = new ShapePath();
            cornerTransforms[index] = new Matrix();
            edgeTransforms[index] = new Matrix();
        }
    }

    public void calculatePath(ShapeAppearanceModel shapeAppearance, float interpolation,
            RectF bounds, PathListener listener, Path path) {
        // boundsPath holds the bounds rectangle that overlapping edges are cut against.
        path.rewind();
        edgePath.rewind();
        boundsPath.rewind();
        boundsPath.addRect(bounds, Path.Direction.CW);

        for (int index = 0; index < 4; index++) {
            CornerSize cornerSizeMetric;

            switch (index) {
                case 1:
                    cornerSizeMetric = shapeAppearance.bottomRightCornerSize;
                    break;
                case 2:
                    cornerSizeMetric = shapeAppearance.bottomLeftCornerSize;
                    break;
                case 3:
                    cornerSizeMetric = shapeAppearance.topLeftCornerSize;
                    break;
                default:
                    cornerSizeMetric = shapeAppearance.topRightCornerSize;
                    break;
            }

            CornerTreatment cornerTreatment;

            switch (index) {
                case 1:
                    cornerTreatment = shapeAppearance.bottomRightCorner;
                    break;
                case 2:
                    cornerTreatment = shapeAppearance.bottomLeftCorner;
                    break;
                case 3:
                    cornerTreatment = shapeAppearance.topLeftCorner;
                    break;
                default:
                    cornerTreatment = shapeAppearance.topRightCorner;
                    break;
            }

            // Rotation of each corner's local frame: 90, 180, 270 and 360 degrees for indices 0 to
            // 3.
            final float endAngle = 90 * (index + 1);
            float size = cornerSizeMetric.getCornerSize(bounds);
            // The treatment writes the corner into the reused ShapePath in local coordinates, with
            // a 90 degree angle and a size resolved against bounds.
            cornerTreatment.getCornerPath(cornerPaths[index], 90f, interpolation, size);

            cornerTransforms[index].reset();
            switch (index) {
                case 1:
                    tempPoint.set(bounds.right, bounds.bottom);
                    break;
                case 2:
                    tempPoint.set(bounds.left, bounds.bottom);
                    break;
                case 3:
                    tempPoint.set(bounds.left, bounds.top);
                    break;
                default:
                    tempPoint.set(bounds.right, bounds.top);
                    break;
            }

            // preRotate turns the local corner by endAngle before translating it. For example,
            // corner 1 is rotated 180 degrees and lands at (right, bottom).
            cornerTransforms[index].setTranslate(tempPoint.x, tempPoint.y);
            cornerTransforms[index].preRotate(endAngle);

            // The edge frame starts where this corner ends in bounds coordinates and shares its
            // rotation, so the edge continues from the corner's end.
            tempPoints[0] = cornerPaths[index].endX;
            tempPoints[1] = cornerPaths[index].endY;
            cornerTransforms[index].mapPoints(tempPoints);

            edgeTransforms[index].reset();
            edgeTransforms[index].setTranslate(tempPoints[0], tempPoints[1]);
            edgeTransforms[index].preRotate(endAngle);
        }

        for (int index = 0; index < 4; index++) {
            tempPoints[0] = cornerPaths[index].startX;
            tempPoints[1] = cornerPaths[index].startY;
            cornerTransforms[index].mapPoints(tempPoints);

            // The first corner start opens the contour; each later start is joined by a straight
            // line from the previous edge's end.
            if (index == 0) {
                path.moveTo(tempPoints[0], tempPoints[1]);
            } else {
                path.lineTo(tempPoints[0], tempPoints[1]);
            }

            cornerPaths[index].applyToPath(cornerTransforms[index], path);

            // The cast accepts only a ShadowShapeDrawable$ShadowPathListener, and any other
            // PathListener fails with ClassCastException. Bits 0 to 3 of incompatibleShadowOps are
            // for corners.
            if (listener != null) {
                ShapePath cornerShapePath = cornerPaths[index];
                Matrix cornerTransform = cornerTransforms[index];
                ShadowShapeDrawable$ShadowPathListener shadowListener =
                        (ShadowShapeDrawable$ShadowPathListener) listener;
                BitSet incompatibleShadowOps = shadowListener.this$0.incompatibleShadowOps;
                incompatibleShadowOps.set(index, false);
                ShapePath.ShadowCompatOperation[] cornerShadowOperations =
                        shadowListener.this$0.cornerShadowOperations;
                cornerShapePath.addConnectingShadowIfNecessary(cornerShapePath.endShadowAngle);
                // The transform and operation list are copied because cornerTransforms are reset
                // and refilled on the next call.
                Matrix transformCopy = new Matrix(cornerTransform);
                ArrayList operations = new ArrayList<>(cornerShapePath.shadowCompatOperations);
                cornerShadowOperations[index] =
                        new ShapePathShadowOperation(cornerShapePath, operations, transformCopy);
            }
            // Wraps from 3 to 0 so the top edge ends at the top-right corner.
            int nextIndex = (index + 1) % 4;

            tempPoints[0] = cornerPaths[index].endX;
            tempPoints[1] = cornerPaths[index].endY;
            cornerTransforms[index].mapPoints(tempPoints);

            tempPoints2[0] = cornerPaths[nextIndex].startX;
            tempPoints2[1] = cornerPaths[nextIndex].startY;
            cornerTransforms[nextIndex].mapPoints(tempPoints2);

            float centerDistance;

            // Edge length is the straight distance from this corner's end to the next corner's
            // start; for example, (100, 10) to (100, 90) gives 80.
            float distance = (float) Math.hypot(tempPoints[0] - tempPoints2[0], tempPoints
                    [1] - tempPoints2[1]);

            tempPoints[0] = cornerPaths[index].endX;
            tempPoints[1] = cornerPaths[index].endY;
            cornerTransforms[index].mapPoints(tempPoints);

            // Indices 1 and 3 are the bottom and top edges, so their offset from the centre is
            // measured along x, while 0 and 2 use y. For example, bounds 0 to 100 with the corner
            // ending at x = 90 gives 40.
            if (index == 1 || index == 3) {
                centerDistance = Math.abs(bounds.centerX() - tempPoints[0]);
            } else {
                centerDistance = Math.abs(bounds.centerY() - tempPoints[1]);
            }
            // Trimmed by 0.001 and clamped at 0, so touching corners give a length of 0 and never
            // a negative one; 80 becomes 79.999.
            distance = Math.max(distance - 0.001f, 0.0f);
            // One edgeShapePath serves all four edges, so it is reset before each treatment fills
            // it.
            edgeShapePath.setValues(0.0f, 0.0f, 270.0f, 0.0f);
            EdgeTreatment edge;

            switch (index) {
                case 1:
                    edge = shapeAppearance.bottomEdge;
                    break;
                case 2:
                    edge = shapeAppearance.leftEdge;
                    break;
                case 3:
                    edge = shapeAppearance.topEdge;
                    break;
                default:
                    edge = shapeAppearance.rightEdge;
            }

            edge.getEdgePath(distance, centerDistance, interpolation, edgeShapePath);

            tempPath.reset();
            edgeShapePath.applyToPath(edgeTransforms[index], tempPath);

            Matrix matrix;

            // An edge overlapping a neighbouring corner is drawn into a separate path and merged later
            if (intersectionCheckEnabled && (intersectsCornerPath(tempPath, index) ||
                    intersectsCornerPath(tempPath, nextIndex))) {
                tempPath.op(tempPath, boundsPath, Path.Op.DIFFERENCE);

                tempPoints[0] = edgeShapePath.startX;
                tempPoints[1] = edgeShapePath.startY;

                edgeTransforms[index].mapPoints(tempPoints);

                // An overlapping edge becomes its own subpath in edgePath, starting at the edge's
                // mapped start point, instead of extending the main path.
                edgePath.moveTo(tempPoints[0], tempPoints[1]);

                edgeShapePath.applyToPath(edgeTransforms[index], edgePath);

                matrix = edgeTransforms[index];
            } else {
                edgeShapePath.applyToPath(edgeTransforms[index], path);

                matrix = edgeTransforms[index];
            }

            // Edge shadow state uses bits 4 to 7 and edgeShadowOperations, with copies taken of
            // the transform and the operation list.
            if (listener != null) {
                ShadowShapeDrawable$ShadowPathListener shadowListener =
                        (ShadowShapeDrawable$ShadowPathListener) listener;
                BitSet incompatibleShadowOps = shadowListener.this$0.incompatibleShadowOps;
                incompatibleShadowOps.set(index + 4, false);
                ShapePath.ShadowCompatOperation[] edgeShadowOperations =
                        shadowListener.this$0.edgeShadowOperations;
                edgeShapePath.addConnectingShadowIfNecessary(edgeShapePath.endShadowAngle);
                Matrix transformCopy = new Matrix(matrix);
                ArrayList operations = new ArrayList<>(edgeShapePath.shadowCompatOperations);
                edgeShadowOperations[index] =
                        new ShapePathShadowOperation(edgeShapePath, operations, transformCopy);
            }
        }

        // Both contours are closed before the union, and edgePath is merged only when some edge
        // overlapped a corner.
        path.close();
        edgePath.close();

        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }
    }

    /**
     * Replaces path in place with its intersection with the given corner's placed outline and
     * reports whether that intersection has non-empty bounds. The corner outline is rebuilt into
     * the shared cornerPath on every call.
     */
    public final boolean intersectsCornerPath(Path path, int cornerIndex) {
        cornerPath.reset();
        cornerPaths[cornerIndex].applyToPath(cornerTransforms[cornerIndex], cornerPath);

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        cornerPath.computeBounds(bounds, true);

        path.op(cornerPath, Path.Op.INTERSECT);
        path.computeBounds(bounds, true);

        return !bounds.isEmpty() || bounds.width() > 1.0f && bounds.height() > 1.0f;
    }

    /**
     * Marker type with no methods; calculatePath casts it to
     * ShadowShapeDrawable$ShadowPathListener to reach that drawable's shadow state.
     */
    public interface PathListener {}
}
