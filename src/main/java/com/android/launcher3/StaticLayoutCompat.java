/*
 * Builds a StaticLayout from text, paint and width, with settable alignment, ellipsizing, padding,
 * direction and line limit. Callers set the public fields after construction and then call build.
 * On API 23 and up it uses StaticLayout.Builder. Below that it calls a thirteen-argument
 * constructor, looked up by reflection and kept in static fields that every instance shares. Any
 * failure on the reflective path is thrown as StaticLayoutException.
 */
package com.android.launcher3;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.Objects;

public final class StaticLayoutCompat {
   /**
    * Cached after the first successful lookup. If the lookup fails, the flag below stays false and
    * the next build on that path tries again.
    */
   public static Constructor<StaticLayout> sConstructor;
   public static boolean sConstructorResolved;
   /**
    * Direction stored at lookup time and reused by every later reflective build.
    */
   public static Object textDirection;
   public Layout.Alignment alignment;
   public TextUtils.TruncateAt ellipsize;
   public int end;
   public boolean includePad;
   public boolean isRtl;
   public int maxLines;
   public final TextPaint paint;
   public CharSequence text;
   public final int width;

   public StaticLayoutCompat(CharSequence text, TextPaint paint, int width) {
      this.text = text;
      this.paint = paint;
      this.width = width;
      // end defaults to the whole text; build later clamps it to the length of the text it
      // actually lays out.
      this.end = text.length();
      this.alignment = Layout.Alignment.ALIGN_NORMAL;
      this.maxLines = Integer.MAX_VALUE;
      this.includePad = true;
      this.ellipsize = null;
   }

   public StaticLayout build() throws StaticLayoutCompat.StaticLayoutException {
      // Covers text set to null after construction; the constructor itself reads the text's
      // length, so it cannot accept null.
      if(this.text == null) {
         this.text = "";
      }

      // A negative width becomes 0 for both ellipsizing and layout.
      int availableWidth = Math.max(0, this.width);
      CharSequence originalText = this.text;
      CharSequence textToDraw = originalText;
      // Only a one-line limit cuts the text to the width before layout. With more lines,
      // ellipsizing is left to the builder.
      if(this.maxLines == 1) {
         textToDraw = TextUtils.ellipsize(originalText, this.paint, (float)availableWidth, this.ellipsize);
      }

      // Example: an 11-character text ellipsized to 6 characters moves end from 11 to 6, so the
      // range never runs past the shortened text.
      this.end = Math.min(textToDraw.length(), this.end);
      int sdkInt = Build.VERSION.SDK_INT;
      // StaticLayout.Builder is first available at API 23.
      if(sdkInt >= 23) {
         // This overwrites the alignment field, so any alignment set earlier is lost for this
         // build and for later ones.
         if(this.isRtl) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
         }

         StaticLayout.Builder builder = StaticLayout.Builder.obtain(textToDraw, 0, this.end, this.paint, availableWidth);
         builder.setAlignment(this.alignment);
         builder.setIncludePad(this.includePad);
         builder.setTextDirection(this.isRtl?TextDirectionHeuristics.RTL:TextDirectionHeuristics.LTR);
         if(this.ellipsize != null) {
            builder.setEllipsize(this.ellipsize);
         }

         builder.setMaxLines(this.maxLines);
         return builder.build();
      } else {
         // Older platforms: reach the hidden StaticLayout constructor through reflection, resolved once.
         if(!sConstructorResolved) {
            try {
               boolean useRtl;
               if(this.isRtl && sdkInt >= 23) {
                  useRtl = true;
               } else {
                  useRtl = false;
               }

               textDirection = useRtl?TextDirectionHeuristics.RTL:TextDirectionHeuristics.LTR;
               sConstructor = StaticLayout.class.getDeclaredConstructor(new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE});
               sConstructor.setAccessible(true);
               sConstructorResolved = true;
            } catch (Exception e) {
               throw new StaticLayoutCompat.StaticLayoutException(e);
            }
         }

         try {
            // This throws only if the cache is empty, which the flag check above rules out after a
            // successful lookup.
            Constructor constructor = (Constructor)Objects.requireNonNull(sConstructor);
            Object source = textToDraw;
            int start = 0;
            int textEnd = this.end;
            TextPaint textPaint = this.paint;
            Layout.Alignment textAlignment = this.alignment;
            Object direction = Objects.requireNonNull(textDirection);
            Boolean includePadding = Boolean.valueOf(this.includePad);
            Integer widthValue = Integer.valueOf(availableWidth);
            Integer maxLinesValue = Integer.valueOf(this.maxLines);
            // Passes a line spacing multiplier of 1 and an addition of 0, a null TruncateAt, and
            // the width again as the ellipsized width. The ellipsize field is not used on this
            // path.
            return (StaticLayout)constructor.newInstance(new Object[]{source, Integer.valueOf(start), Integer.valueOf(textEnd), textPaint, widthValue, textAlignment, direction, Float.valueOf(1.0F), Float.valueOf(0.0F), includePadding, null, widthValue, maxLinesValue});
         } catch (Exception e) {
            // Exceptions thrown inside the constructor, which reach here wrapped by reflection,
            // are rethrown the same way as lookup failures.
            throw new StaticLayoutCompat.StaticLayoutException(e);
         }
      }
   }

   public static class StaticLayoutException extends Exception {
      public StaticLayoutException(Throwable cause) {
         // The message is the fixed prefix plus the cause's message; a cause without a message
         // adds the text null.
         super(new StringBuilder("Error thrown initializing StaticLayout ").append(cause.getMessage()).toString(), cause);
      }
   }
}
