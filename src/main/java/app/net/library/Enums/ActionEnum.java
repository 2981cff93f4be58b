package app.net.library.Enums;

/**
 * Enum represents the way that the value of the {@link NumberPicker}
 * was changed, either by manually inputting the value, or by pressing the
 * increment or decrement button.
 */
public enum ActionEnum {
	/**
	 * INCREMENT and DECREMENT come from the buttons, MANUAL from typed input.
	 */
	INCREMENT, DECREMENT, MANUAL;
}
