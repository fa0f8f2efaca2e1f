// Stand-in for a date picker inner part whose click step ClickHandler kind 22 runs; no date picker is built here.
package com.google.android.material.datepicker;

public abstract class l_2 {
    public abstract void i();
}
