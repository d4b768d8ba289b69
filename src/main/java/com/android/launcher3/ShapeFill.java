/*
 * Describes a filled shape by its color, fill rule, shader, stroke and anti-aliasing, and creates
 * a FillPainter that draws it for a given host and layer.
 */
package com.android.launcher3;

import android.graphics.Path;

public class ShapeFill implements ShapeModel {
   public final String color;
   public final boolean fillEnabled;
   public final Path.FillType fillType;
   public final FillShader shader;
   public final Stroke stroke;
   public final boolean antiAlias;

   public ShapeFill(String color, boolean fillEnabled, Path.FillType type, FillShader shader, Stroke stroke, boolean antiAlias) {
      this.color = color;
      this.fillEnabled = fillEnabled;
      this.fillType = type;
      this.shader = shader;
      this.stroke = stroke;
      this.antiAlias = antiAlias;
   }

   @Override
   public PathSource createPainter(DrawableHost host, DrawLayer drawParams) {
      // Each call makes a new painter around this same model.
      return new FillPainter(host, drawParams, this);
   }

   @Override
   public String toString() {
      // The string carries fillEnabled alone.
      return (new StringBuilder("ShapeFill{color=, fillEnabled=")).append(this.fillEnabled).append('}').toString();
   }
}
