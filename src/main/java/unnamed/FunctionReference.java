/*
 * A reference to a function whose owner, name, signature and bound receiver come from
 * ReferenceBase. equals and hashCode use those values, and toString reads the reflected callable
 * from reflect().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public class FunctionReference extends ReferenceBase implements FunctionBase<Object>, KFunction<Object> {
   public FunctionReference(int arity, Object receiver) {
      super(receiver);
   }

   // The reflection lookup supplies the callable for this reference
   @Override
   public KCallable<?> resolve() {
      return Reflection.function(this);
   }

   @Override
   public boolean equals(Object other) {
      boolean equal;
      if (other == this) {
         return true;
      } else if (other instanceof FunctionReference) {
         ReferenceBase that = (ReferenceBase)other;
         // Owners match when both are null or equal, and Intrinsics.areEqual compares the
         // receivers in a null-safe way.
         if ((this.getOwner() == null ? that.getOwner() == null : this.getOwner().equals(that.getOwner())) && this.getName().equals(that.getName()) && this.getSignature().equals(that.getSignature()) && Intrinsics.areEqual(this.getBoundReceiver(), that.getBoundReceiver())) {
            equal = true;
         } else {
            equal = false;
         }

         return equal;
      } else if (other instanceof KFunction) {
         equal = other.equals(this.reflect());
         return equal;
      } else {
         equal = false;
         return equal;
      }
   }

   public int hashCode() {
      int hashCode;
      if (this.getOwner() == null) {
         hashCode = 0;
      } else {
         hashCode = this.getOwner().hashCode() * 31;
      }

      // The bound receiver is left out of the hash, so equal references still hash alike. With a
      // null owner the hash is name.hashCode() * 31 + signature.hashCode().
      return ((hashCode + this.getName().hashCode()) * 31 + this.getSignature().hashCode());
   }

   public String toString() {
      String text;
      KCallable result = this.reflect();
      // If reflect() returns this object itself, no reflected callable exists, so fixed text is
      // built. The name "<init>" marks a constructor.
      if (result != (KCallable)this) {
         text = result.toString();
      } else if ("<init>".equals(this.getName())) {
         text = "constructor (Kotlin reflection is not available)";
      } else {
         text = "function " + this.getName() + " (Kotlin reflection is not available)";
      }

      return text;
   }
}
