/*
 * Holds two constant int arrays as static fields; the abstract class has no other members.
 */
package app.theme;

public abstract class ThemeAttrs {
     public static final int[] ATTRS_FIRST = {2130903737, 2130904198};
     public static final int[] ATTRS_SECOND;

     static {
         ATTRS_SECOND = new int[]{16842931, 2130903752, 2130903753, 2130903754, 2130903803, 2130903813, 2130903814};
     }
 }
