/*
 * Service2 contract to start a workflow by business GUID and to finish it.
 */
package com.quaralia.ejs.service

import app.service.api2.Service2

interface IWorkflowProvider : Service2 {
    fun startWorkflow(businessGuid: String)
    fun finishWorkflow()
}
