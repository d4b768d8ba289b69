/*
 * Value type that pairs a name with a map of properties keyed by class. Two descriptors are equal
 * when both their names and their property maps are equal.
 */
package com.android.launcher3;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
   public final String name;
   public final Map<Class<?>, Object> properties;

   public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
      this.name = name;
      this.properties = properties;
   }

   public static FieldDescriptor of(String name) {
      // The property map is empty, so the result equals any other descriptor with the same name
      // and an empty map.
      return new FieldDescriptor(name, Collections.emptyMap());
   }

   @Override
   public boolean equals(Object o) {
      boolean result = true;
      if(this == o) {
         return result;
      } else if(!(o instanceof FieldDescriptor)) {
         return false;
      } else {
         FieldDescriptor other = (FieldDescriptor)o;
         if(!this.name.equals(other.name) || !this.properties.equals(other.properties)) {
            result = false;
         }

         return result;
      }
   }

   @Override
   public int hashCode() {
      // Both parts feed the hash, so descriptors that equals treats as equal also hash alike; a
      // null name throws here and in equals.
      return this.name.hashCode() * 31 + this.properties.hashCode();
   }

   @Override
   public String toString() {
      // Only the property values are printed, not their class keys.
      return new StringBuilder("FieldDescriptor{name=").append(this.name)
              .append(", properties=").append(this.properties.values()).append("}").toString();
   }
}
