/*
 * Stateless one-argument function, shared through INSTANCE, that checks its receiver, calls a
 * method on one of the receiver's fields, and returns Unit.
 */
package com.android.launcher3;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemAnimationEnder extends Lambda implements ValueFunction {
   public static final ItemAnimationEnder INSTANCE = new ItemAnimationEnder();

   public ItemAnimationEnder() {
      super(1);
   }

   @Override
   public final Object invoke(Object receiver) {
      // Throws if the receiver is null, naming it "$receiver"; the cast throws if the receiver has
      // another type.
      Intrinsics.checkNotNullParameter((RecyclerView.AhKGyYo4KTxHtmem1dnMf0AAtfyR)receiver, "$receiver");
      ((RecyclerView.AhKGyYo4KTxHtmem1dnMf0AAtfyR)receiver).M7CbFaoQ6UfxgIbGnUrM.y4pEY4mnTAZA65PAfCZH6480Mxyw();
      return Unit.INSTANCE;
   }
}
