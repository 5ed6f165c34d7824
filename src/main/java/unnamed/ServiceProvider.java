/*
 * Provider whose get calls IndexedTarget.provide again on every call, with the factory and key
 * fixed at construction.
 */
package unnamed;

public final class ServiceProvider implements Provider {
   public final IndexedTarget factory;
   public final SelectionState key;

   public ServiceProvider(IndexedTarget factory, SelectionState key) {
      this.factory = factory;
      this.key = key;
   }

   /**
    * Static factory, same as calling the constructor.
    */
   public static Provider create(IndexedTarget factory, SelectionState key) {
      return new ServiceProvider(factory, key);
   }

   @Override
   public Object get() {
      return IndexedTarget.provide(this.factory, this.key);
   }
}
