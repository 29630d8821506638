/*
 * Declares four ordered constants, FIRST through FOURTH, with ordinals 0 to 3.
 */
package medieval.sword.mcpe.enumerations;

public enum HomeTypeBlock {
	FIRST,
	SECOND,
	THIRD,
	FOURTH
}
