/*
 * Stand-in for android-spinnerwheel (antistatic.spinnerwheel), not the library's code: told each
 * time a wheel's current item changes.
 */
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
