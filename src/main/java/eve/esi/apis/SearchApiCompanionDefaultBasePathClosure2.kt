package eve.esi.apis

internal object SearchApiCompanionDefaultBasePathClosure2 : () -> String by RoutesApiCompanionDefaultBasePathClosure2
