/*
 * Creates a new ProjectExplorerTracker on each get() call. It fetches a fragment and a Tracker
 * from the two providers, passes them to the constructor, and then hands the new instance to
 * membersInjector before returning it. The static create method only wraps the constructor.
 */
package com.duanqu.qupai.editor;

import a.a.a_2;

import com.duanqu.qupai.tracking.Tracker;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProjectExplorerTracker_Factory implements a_2<ProjectExplorerTracker> {
  private final a.a_2<ProjectExplorerTracker> membersInjector;

  private final b.a.a_2<ProjectExplorerFragment> fragmentProvider;

  private final b.a.a_2<Tracker> trackerProvider;

  public ProjectExplorerTracker_Factory(
      a.a_2<ProjectExplorerTracker> membersInjector,
      b.a.a_2<ProjectExplorerFragment> fragmentProvider,
      b.a.a_2<Tracker> trackerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ProjectExplorerTracker get() {
    // The constructor arguments are fetched fresh on every call, so each call yields a separate
    // tracker.
    ProjectExplorerTracker instance = new ProjectExplorerTracker(fragmentProvider.get(), trackerProvider.get());
    // Runs after construction, so membersInjector always receives a fully constructed object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a_2<ProjectExplorerTracker> create(
      a.a_2<ProjectExplorerTracker> membersInjector,
      b.a.a_2<ProjectExplorerFragment> fragmentProvider, b.a.a_2<Tracker> trackerProvider) {
    return new ProjectExplorerTracker_Factory(membersInjector, fragmentProvider, trackerProvider);
  }
}
