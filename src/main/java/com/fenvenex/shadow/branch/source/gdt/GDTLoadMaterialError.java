package com.fenvenex.shadow.branch.source.gdt;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

/**
 * A failed GDT native load: 5 no ad (with the SDK's message), 7 no ad left after the type filter,
 * 9 the video could not be cached.
 */
public class GDTLoadMaterialError extends LoadMaterialError {

  public GDTLoadMaterialError(int code, String message) {
    super(code, message);
  }
}
