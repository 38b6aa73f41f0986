/*
 * Supplies a GridPageApi by handing a GridService to ServiceModule.createGridRepository. The
 * GridService provider is typed Factory<GridService>, the same interface GridServiceFactory
 * implements. The service is fetched only when get() runs.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import app.grid.GridPageApi;

import com.ixtefen.android.ocha.framework.service.grid.GridService;

public final class GridRepositoryFactory implements dagger.internal.Factory<GridPageApi> {
  private final ServiceModule component;

  private final dagger.internal.Factory<GridService> gridServiceProvider;

  public GridRepositoryFactory(ServiceModule component,
      dagger.internal.Factory<GridService> gridServiceProvider) {
    this.component = component;
    this.gridServiceProvider = gridServiceProvider;
  }

  public static GridRepositoryFactory create(ServiceModule component,
      dagger.internal.Factory<GridService> gridServiceProvider) {
    return new GridRepositoryFactory(component, gridServiceProvider);
  }

  public static GridPageApi provideGridRepository(ServiceModule component,
      GridService gridService) {
    // The repository the module builds is passed through Preconditions.e before it is returned.
    return dagger.internal.Preconditions.e(component.createGridRepository(gridService));
  }

  @Override
  public GridPageApi get() {
    // A fresh lookup of the GridService and a fresh module call happen on every request.
    return provideGridRepository(component, gridServiceProvider.get());
  }
}
