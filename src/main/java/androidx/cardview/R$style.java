/*
 * Groups four named int constants as static fields; the private constructor prevents creating
 * instances.
 */
package androidx.cardview;

public final class R$style {
  public static final int Base_CardView = 2131820558;
  
  public static final int CardView = 2131820773;
  
  public static final int CardView_Dark = 2131820774;
  
  public static final int CardView_Light = 2131820775;
  
  private R$style() {}
}
