package com.belrebex.qoffice.biz.admin.ui;
