package com.quaralia.app.v820.main.message_refactor.adapter

/**
 * Named by the adapter pool (AdapterPool_0, key "RefactorSwipeMessageAdapter"); no page in the tree
 * creates it, so it has no members.
 */
class RefactorSwipeMessageAdapter
