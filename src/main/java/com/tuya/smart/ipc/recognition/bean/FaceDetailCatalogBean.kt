package com.tuya.smart.ipc.recognition.bean

/**
 * The records of one day ("yyyy-MM-dd") in the face detail list.
 */
class FaceDetailCatalogBean(val beanList: List<FaceRecordAllBean>, val date: String)
