/*
 * Callback with a single method that receives a bought item's integer id.
 */
package medieval.sword.mcpe.interfaces;

public interface IItemBought {
	
	public void onItemBought(int itemId);	
	
}
