/*
 * Builds a lookup from JobDetailTriggerGroup to the AbstractJobService bean that handles that
 * group. The lookup is built once, after Spring injects all AbstractJobService beans. The key is
 * each bean class's @Qualifier value read as a JobDetailTriggerGroup constant name.
 */
package com.telrenor.courier.service.factory;

import com.telrenor.courier.service.quartz.enums.JobDetailTriggerGroup;
import com.telrenor.courier.service.quartz.service.AbstractJobService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class JobServiceFactory
{

    @Autowired
    private List<AbstractJobService>jobServices;

    private Map<JobDetailTriggerGroup, AbstractJobService> jobGroupToServiceMap;

    @PostConstruct
    private void init(){
        jobGroupToServiceMap=new HashMap<>();
        jobServices.forEach(abstractJobService -> {
            // Each AbstractJobService class must carry a @Qualifier naming an existing
            // JobDetailTriggerGroup constant. Otherwise the null annotation or valueOf fails here
            // and startup stops.
            Qualifier qualifier = abstractJobService.getClass().getAnnotation(Qualifier.class);
            // A duplicate qualifier value makes the later bean overwrite the earlier one.
            jobGroupToServiceMap.put(JobDetailTriggerGroup.valueOf(qualifier.value()),abstractJobService);
        });
    }

    public AbstractJobService getJobService(JobDetailTriggerGroup jobGroup){
        // Returns null when no job service was registered for the group.
        return jobGroupToServiceMap.get(jobGroup);
    }

}
