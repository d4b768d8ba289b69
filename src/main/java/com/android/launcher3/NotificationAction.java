/*
 * Holds one notification action made from an icon resource id, a title and a PendingIntent. A
 * nonzero id becomes an IconCompat, and for type-2 icons the id is also stored in iconResId. The
 * title is shortened before it is stored. Every other field gets a fixed default, and
 * getIconCompat rebuilds the icon lazily from iconResId.
 */
package com.android.launcher3;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public class NotificationAction {
   public IconCompat icon;
   public PendingIntent actionIntent;
   public CharSequence title;
   public boolean mayGenerateReplies;
   public final Bundle extras;
   public final ActionInput[] remoteInputs;
   public final int semanticAction;
   public boolean enabled;
   public final boolean isContextual;
   @Deprecated
   public int iconResId;
   public final ActionInput[] dataOnlyRemoteInputs;

   public NotificationAction(int iconResId, CharSequence title, PendingIntent intent) {
      IconCompat iconCompat;
      // An id of 0 means no icon, so icon stays null and iconResId stays 0.
      if (iconResId == 0) {
         iconCompat = null;
      } else {
         iconCompat = IconCompat.createWithResource(null, "", iconResId);
      }

      Bundle bundle = new Bundle();
      this.mayGenerateReplies = true;
      this.icon = iconCompat;
      if(iconCompat != null) {
         int iconType = iconCompat.mType;
         // For type -1 the real type is asked of the platform Icon held in mObj1; below API 23 it
         // stays -1.
         if(iconType == -1) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 23) {
               Icon platformIcon = (Icon) iconCompat.mObj1;
               if (sdk >= 28) {
                  iconType = platformIcon.getType();
               } else {
                  // Icon.getType() is hidden before API 28, so it is looked up reflectively
                  try {
                     iconType = (Integer) platformIcon.getClass().getMethod("getType").invoke(platformIcon);
                  } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                     Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                     iconType = -1;
                  }
               }
            }
         }
         // Only type 2 copies the resource id into iconResId; any other type leaves it 0.
         if(iconType == 2) {
            this.iconResId = iconCompat.getResId();
         }
      }
      this.title = NotificationTexts.limitCharSequenceLength(title);
      this.actionIntent = intent;
      this.extras = bundle;
      this.remoteInputs = null;
      this.dataOnlyRemoteInputs = null;
      this.enabled = true;
      this.semanticAction = 0;
      this.mayGenerateReplies = true;
      this.isContextual = false;
   }

   public IconCompat getIconCompat() {
      // Rebuilds only when no icon is held and a nonzero id was recorded; otherwise it returns the
      // current icon, which may be null.
      if(this.icon == null && this.iconResId != 0) {
         this.icon = IconCompat.createWithResource(null, "", iconResId);
      }
      return this.icon;
   }
}
