package com.obmeno.freeappsnow.api;

import c.b.f;
import c.b.k;

import com.obmeno.freeappsnow.model.FreeApp;

import java.util.List;

public interface ApiService {
    /**
     * Fetches the whole free-app list in one request with a fixed User-Agent.
     */
    @f(a = "api/v1/freeapps")
    @k(a = "User-Agent: FreeAppsNow 1.1")
    c.b_2<List<FreeApp>> listFreeApps();
}
