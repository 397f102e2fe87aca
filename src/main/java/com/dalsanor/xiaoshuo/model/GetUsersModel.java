package com.dalsanor.xiaoshuo.model;

/** The guest user that SETUSERS returns: the same user shape as RegisterModel, without username and vipTime. */
public class GetUsersModel extends RegisterModel {
}
