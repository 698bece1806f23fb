/*
 * Defines list entry types; an addon holds a numeric id and a title.
 */
package com.belvarel.maps.Models;

public class ListItem {
  public static class Addon extends ListItem {
    public int id;
    public String title;
  }
}
