/*
 * Fluent checks on the arguments a FreeMarker directive or method receives. The constructor
 * classifies the value through TemplateParamType. Each assert compares the size or contents with a
 * bound and throws TemplateModelException, naming the kind of argument, when the check fails.
 * Otherwise it returns this, so checks can be chained. An unsupported value type fails in the
 * constructor.
 */
package com.veltezo.nfbird.web.freemarker;

import freemarker.template.TemplateModelException;

public class TemplateParamAssert<T> {
      
      private TemplateParamType templateParamType;
      
      public TemplateParamAssert(T obj)throws TemplateModelException{
          templateParamType = new TemplateParamType(obj);
      }
      
      /**
       * Strict bound: with 2 parameters, assertSizeGreater(2) throws and assertSizeGreater(1)
       * passes.
       */
      public TemplateParamAssert<T> assertSizeGreater(int size)throws TemplateModelException{
          if(templateParamType.size()<=size){
              throw new TemplateModelException(templateParamType.getName()+"个数必须大于"+size);
          }
          return this;
      }
      
      public TemplateParamAssert<T> assertSizeGreaterOrEquals(int size)throws TemplateModelException{
          if(templateParamType.size()<size){
              throw new TemplateModelException(templateParamType.getName()+"个数必须大于或等于"+size);
          }
          return this;
      }
      
      public TemplateParamAssert<T> assertSizeEquals(int size)throws TemplateModelException{
          if(templateParamType.size()!=size){
              throw new TemplateModelException(templateParamType.getName()+"个数必须等于"+size);
          }
          return this;
      }
      
      /**
       * Strict bound: with 2 parameters, assertSizeLess(2) throws and assertSizeLess(3) passes.
       */
      public TemplateParamAssert<T> assertSizeLess(int size)throws TemplateModelException{
          if(templateParamType.size()>=size){
              throw new TemplateModelException(templateParamType.getName()+"个数必须小于"+size);
          }
          return this;
      }
      
      public TemplateParamAssert<T> assertSizeLessOrEquals(int size)throws TemplateModelException{
          if(templateParamType.size()>size){
              throw new TemplateModelException(templateParamType.getName()+"个数必须小于或等于"+size);
          }
          return this;
      }
      
      /**
       * Empty means size 0, so a directive body, counted as size 1, always fails this check.
       */
      public TemplateParamAssert<T> assertEmpty()throws TemplateModelException{
          if(!templateParamType.isEmpty()){
              throw new TemplateModelException("不接受"+templateParamType.getName());
          }
          return this;
      }
      
      public TemplateParamAssert<T> assertNotEmpty()throws TemplateModelException{
          if(templateParamType.isEmpty()){
              throw new TemplateModelException(templateParamType.getName()+"不能为空");
          }
          return this;
      }
      
      /**
       * Throws without a message. contain is false for anything but a Map or List, so loop
       * variables and bodies always fail here.
       */
      public TemplateParamAssert<T> assertContain(Object obj)throws TemplateModelException{
          if(!templateParamType.contain(obj)){
              throw new TemplateModelException();
          }
          return this;
      }
      
      
}
