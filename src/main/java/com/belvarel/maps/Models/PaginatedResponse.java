/*
 * One page of results: the items plus the current and last page numbers.
 */
package com.belvarel.maps.Models;

import java.util.List;

public class PaginatedResponse<T> {
  public List<T> data;
  public int currentPage;
  public int lastPage;
}
