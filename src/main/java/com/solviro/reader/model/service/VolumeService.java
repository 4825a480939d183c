package com.solviro.reader.model.service;

/**
 * 卷
 * 
 */
public class VolumeService {
}
